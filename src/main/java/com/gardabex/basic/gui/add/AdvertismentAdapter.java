/*
 * Creates a com.google.ads banner view sized by getBannerSize with the id from getKey, registers
 * itself as its ad listener, centers the banner in a RelativeLayout or LinearLayout and requests
 * an ad. Failed requests are only logged.
 */
package com.gardabex.basic.gui.add;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AdvertismentAdapter extends AdListenerAdapter
{
    private final String TAG = "AbstractAdvertismentHelper";

    int width = 320;
    /**
     * Banner size in dp plus two; init scales both by screen density, e.g. 52 at density 2.0
     * becomes 104 pixels and width 320 becomes 640.
     */
    int height = 50+(2*1);

    public void init(Activity ac, Object layout)
    {
        DisplayMetrics metrics = ac.getResources().getDisplayMetrics();
        float factor = metrics.density;
        width = (int)(width*factor);
        height = (int)(height*factor);

        AdView adView = new AdView(ac, getBannerSize(), getKey());
        adView.setAdListener(this);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Only these two layout types receive the banner; for any other object nothing is added,
        // though loadAd below still runs.
        if(layout instanceof RelativeLayout)
        {
            ((RelativeLayout)layout).setGravity(Gravity.CENTER_HORIZONTAL);
            ((RelativeLayout)layout).addView(adView, lp);
            ((RelativeLayout)layout).invalidate();
        }
        else if(layout instanceof LinearLayout)
        {
            ((LinearLayout)layout).setGravity(Gravity.CENTER_HORIZONTAL);
            ((LinearLayout)layout).addView(adView, lp);
            ((LinearLayout)layout).invalidate();
        }

        adView.loadAd(new AdRequest());
    }

    protected AdSize getBannerSize()
    {
        return AdSize.BANNER;
    }

    public String getKey()
    {
        return null;
    }

    /**
     * Returns the banner id from getKey, so as shown the interstitial and the banner share one id.
     */
    public String getInterstitialID()
    {
        return getKey();
    }

    @Override
    public void onFailedToReceiveAd(final Ad ad, com.google.ads.AdRequest.ErrorCode errorCode)
    {
        Log.d(TAG, "failed to receive ad (" + errorCode + ")");
    }
}
