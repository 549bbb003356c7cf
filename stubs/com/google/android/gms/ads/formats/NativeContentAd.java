// Stand-in for Google Mobile Ads native formats: a content ad's values (none is ever loaded here).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd
{
	public abstract CharSequence getHeadline();

	public abstract CharSequence getBody();

	public abstract CharSequence getCallToAction();

	public abstract CharSequence getAdvertiser();

	public abstract NativeAd.Image getLogo();
}
