// Stand-in for Google Mobile Ads native formats: an app-install ad's values (none is ever loaded here).
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd
{
	public abstract CharSequence getHeadline();

	public abstract CharSequence getBody();

	public abstract CharSequence getCallToAction();

	public abstract CharSequence getPrice();

	public abstract CharSequence getStore();

	public abstract Double getStarRating();

	public abstract NativeAd.Image getIcon();
}
