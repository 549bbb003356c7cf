// Stand-in for Google Mobile Ads native formats: the frame an app-install ad is shown in; it holds its children and tracks nothing.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout
{
	public NativeAppInstallAdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setHeadlineView(View view)
	{
	}

	public void setImageView(View view)
	{
	}

	public void setPriceView(View view)
	{
	}

	public void setCallToActionView(View view)
	{
	}

	public void setStoreView(View view)
	{
	}

	public void setNativeAd(NativeAd ad)
	{
	}
}
