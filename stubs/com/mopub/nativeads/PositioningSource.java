// Stand-in for the MoPub native SDK's positioning source: only named by the placer.
package com.mopub.nativeads;

interface PositioningSource
{
}
