/*
 * Loads one PubNative native ad through a PubnativeNetworkRequest and passes the result to the
 * INativeAdCallback, either wrapped as a NativePubNativeAd or as an error. load first hands the
 * resource token and placement name to the network's validate methods. It then starts the request
 * with the network's publisher and unit IDs. The inner NativePubNativeAd maps PubNative fields
 * onto the NativeAd getters. Its registerView places the disclosure view, starts PubNative
 * tracking and forwards impressions to the callback shared with the outer adapter.
 */
package com.jalrinor.mediation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.utils.ViewIdGenerator;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.mediation.ImpressionTracker;
import com.jalrinor.mediation.MediationAdNetwork;
import com.jalrinor.mediation.pupnative.R;

import net.pubnative.mediation.Pubnative;
import net.pubnative.mediation.request.PubnativeNetworkRequest;
import net.pubnative.mediation.request.model.PubnativeAdModel;

/**
 * Load native PubNative ads in a rec view
 */
public class NativePubNativeAdAdapter extends NativeAdAdapter {

    private static final String TAG = LogHelper.makeLogTag(NativePubNativeAdAdapter.class);

    private Context context;
    /**
     * Shared with the inner ad class, which reports impressions to it.
     */
    private final INativeAdCallback adCallback;



    public NativePubNativeAdAdapter(Context context, INativeAdCallback adCallback){
        this.context = context;
        this.adCallback = adCallback;
    }

    /**
     * Initializes the PubNative SDK from the app token in resources, not from a
     * MediationAdNetwork.
     */
    protected void init(){
        String appToken = context.getString(R.string.pubnative_app_token);
        Pubnative.init(context, appToken);
    }
    protected void validateNetwork(MediationAdNetwork network) {
        network.validatePuplisherID(context.getString(R.string.pubnative_app_token));
        network.validateUnitID(context.getString(R.string.pubnative_placement_name));
    }

    @Override
    public void load(View adView, MediationAdNetwork network) {
        // Runs first, so both validate calls happen before the IDs below are read from the
        // network.
        validateNetwork(network);
        String appToken = network.getPublishID();
        String addUnitID = network.getAdUnitID();

        PubnativeNetworkRequest request = new PubnativeNetworkRequest();
        request.setCacheResources(false);
        request.start(context, appToken, addUnitID, new PubnativeNetworkRequest.Listener() {
            @Override
            public void onPubnativeNetworkRequestLoaded(PubnativeNetworkRequest request, PubnativeAdModel ad) {
                Logger.d(TAG, "onPubnativeNetworkRequestLoaded");
                // A loaded call with a null ad is handled like a failure and reported through
                // onError.
                if (ad != null) {
                    adCallback.displayAd(new NativePubNativeAd(ad));
                } else {
                    adCallback.onError();
                }
            }

            @Override
            public void onPubnativeNetworkRequestFailed(PubnativeNetworkRequest request, Exception ex) {
                Logger.d(TAG, "onPubnativeNetworkRequestFailed: " + ex.getMessage());
                adCallback.onError();
            }
        });
    }



    /**
     * Non-static, so its getters and registerView can read the outer context and adCallback.
     */
    protected class NativePubNativeAd extends NativeAd {
        private PubnativeAdModel ad;

        public NativePubNativeAd(PubnativeAdModel ad){
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getSubtitle() {
            return ad.getDescription();
        }

        @Override
        public String getBody() {
            // Subtitle and body both show the ad description.
            return ad.getDescription();
        }

        @Override
        public String getIconUrl() {
            return ad.getIconUrl();
        }


        @Override
        public String getCoverUrl() {
            return ad.getBannerUrl();
        }

        @Override
        public String getAction() {
            // The action label comes from app resources and is the same for every ad.
            return context.getString(R.string.adview_action);
        }

        @Override
        public Double getRating() {
            // Unlike the StartApp adapter, this wraps every star rating, including zero, rather
            // than turning some values into null.
            return Double.valueOf(ad.getStarRating());
        }

        public void registerView(ViewGroup adView){
            super.registerView(adView);

            LinearLayout adChoicesView = (LinearLayout) adView.findViewById(R.id.adview_adchoices);
            View advertisingDisclosureView = (View)ad.getAdvertisingDisclosureView(context);
            // The disclosure view is placed only when the ad supplies one and the layout has the
            // adchoices container. The container is emptied first, so registering the same layout
            // again leaves a single disclosure view.
            if (advertisingDisclosureView != null && adChoicesView != null) {
                adChoicesView.removeAllViews();
                int adChoicesViewID = ViewIdGenerator.generateViewId();
                adChoicesView.setId(adChoicesViewID);
                adChoicesView.addView(advertisingDisclosureView);
            }

            /*
             * Register the AdView with the provider in order to track the
             * impressions and clicks for the Pubnative platform
             */
            ad.startTracking(context,(ViewGroup)adView);
            // showImpression is sent only once ImpressionTracker reports the impression, and it is
            // skipped when no callback was given.
            ImpressionTracker.track(adView, new ImpressionTracker.ImpressionCallback() {
                @Override
                public void onImpressionTracked() {
                    if(adCallback != null) {
                        adCallback.showImpression();
                    }
                }
            });
        }

    }

}
