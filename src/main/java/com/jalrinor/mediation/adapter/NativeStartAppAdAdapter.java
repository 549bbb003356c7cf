/*
 * Loads native ads from the StartApp SDK and hands each returned ad to the INativeAdCallback as a
 * NativeStartAppAd. It reports onError when none arrive or reading them fails. load validates the
 * network's publisher ID, initializes the SDK with it, requests one ad and reads the list in the
 * listener. Each wrapper maps StartApp fields onto NativeAd. In registerView, each wrapper reports
 * clicks and impressions to both the SDK and the shared callback.
 */
package com.jalrinor.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.mediation.ImpressionTracker;
import com.jalrinor.mediation.MediationAdNetwork;
import com.jalrinor.mediation.startapp.R;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.nativead.NativeAdDetails;
import com.startapp.android.publish.nativead.NativeAdPreferences;
import com.startapp.android.publish.nativead.StartAppNativeAd;

import java.util.ArrayList;

/**
 * Load native StartApp ads in a rec view
 */
public class NativeStartAppAdAdapter extends NativeAdAdapter {

    private static final String TAG = LogHelper.makeLogTag(NativeStartAppAdapter.class);

    private Context context;
    private final INativeAdCallback adCallback;


    public NativeStartAppAdAdapter(Context context, INativeAdCallback adCallback){
        this.context = context;
        this.adCallback = adCallback;
    }

    protected void validateNetwork(MediationAdNetwork network) {
        // Only the publisher ID is checked; load reads no unit ID.
        network.validatePuplisherID(context.getString(R.string.startapp_app_id));
    }

    /**
     * Runs the base init first, then initializes the SDK from the resource app ID with false as
     * the last argument, where load passes true.
     */
    protected void init(){
        super.init();
        String appId = context.getString(R.string.startapp_app_id);
        StartAppSDK.init(context, appId,false);
    }


    @Override
    public void load(View adView, MediationAdNetwork network) {
        validateNetwork(network);
        String appID = network.getPublishID();

        // The cast requires the adapter's context to be an Activity; any other Context makes this
        // throw ClassCastException before any request is made.
        StartAppSDK.init((Activity) context, appID, true);


        final StartAppNativeAd startAppNativeAd = new StartAppNativeAd(context);
        NativeAdPreferences prefs = new NativeAdPreferences();
        prefs.setAdsNumber(1);             // Load one ad

        AdEventListener listener = new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Logger.d(TAG, "adLoaded");

                try {
                    // displayAd is called once for each ad returned; an empty list is reported
                    // through onError. A null list or any other failure is caught below and
                    // reported through onError.
                    ArrayList<NativeAdDetails> ads = startAppNativeAd.getNativeAds(); // get NativeAds list
                    for (NativeAdDetails next : ads) {
                        Logger.d(TAG, next.toString());
                        adCallback.displayAd(new NativeStartAppAd(next));
                    }
                    if (ads.isEmpty()) adCallback.onError();
                } catch (Throwable t){
                    Logger.e(TAG, t.getMessage(), t);
                    adCallback.onError();
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                adCallback.onError();
            }
        };
        startAppNativeAd.loadAd(prefs, listener);
    }


    class NativeStartAppAd extends NativeAd {
        private NativeAdDetails ad;
        private boolean impressionReported;

        public NativeStartAppAd(NativeAdDetails ad){
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getSubtitle() {
            // The subtitle shows the install count text.
            return ad.getInstalls();
        }

        @Override
        public String getBody() {
            return ad.getDescription();
        }

        @Override
        public String getIconUrl() {
            // The image URL serves as the icon; this class supplies no cover URL of its own.
            return ad.getImageUrl();
        }

        @Override
        public String getAction() {
            return context.getString(R.string.adview_action);
        }

        @Override
        public Double getRating() {
            float rating = ad.getRating();
            // Non-positive ratings become null, for example 0.0f gives null and 4.5f gives 4.5.
            return  (rating > 0) ? Double.valueOf(rating) : null;
        }

        /**
         * The whole ad view becomes clickable, and this replaces any click listener already set on
         * it.
         */
        public void registerView(final ViewGroup adView){
            super.registerView(adView);
            adView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shadows the outer context field, so the click is sent with the clicked
                    // view's context; StartApp is told before the callback.
                    Context context = adView.getContext();
                    ad.sendClick(context);
                    adCallback.adClicked();
                }
            });

            ImpressionTracker.track(adView, new ImpressionTracker.ImpressionCallback() {
                @Override
                public void onImpressionTracked() {
                    // The impression goes to StartApp with the adapter's context first, then to
                    // the callback.
                    ad.sendImpression(context);
                    adCallback.showImpression();
                }
            });
        }
    }
}
