// Stand-in for the MoPub native SDK's ad source: only named by the placer.
package com.mopub.nativeads;

class NativeAdSource
{
}
