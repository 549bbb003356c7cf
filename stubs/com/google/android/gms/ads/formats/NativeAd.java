// Stand-in for Google Mobile Ads native formats: the base of a loaded native ad (none is ever loaded here).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd
{
	public abstract static class Image
	{
		public abstract Drawable getDrawable();
	}
}
