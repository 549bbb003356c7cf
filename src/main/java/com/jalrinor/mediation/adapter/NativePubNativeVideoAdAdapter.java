/*
 * Loads one PubNative feed video and passes it to the INativeAdCallback wrapped as a
 * NativePubNativeVideoAd, or reports onError. load hands resource values to the network's validate
 * methods and attaches a listener. It then starts the video load with the network's publisher ID
 * and zone ID. The wrapper's registerView moves the video's view into the layout's video container
 * and only then tracks impressions through ImpressionTracker.
 */
package com.jalrinor.mediation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.mediation.ImpressionTracker;
import com.jalrinor.mediation.MediationAdNetwork;
import com.jalrinor.mediation.pupnative.R;

import net.pubnative.library.feed.video.PubnativeFeedVideo;
import net.pubnative.mediation.Pubnative;

/**
 * Load PubNative video ads in a rec view
 */
public class NativePubNativeVideoAdAdapter extends NativeAdAdapter {

    private static final String TAG = LogHelper.makeLogTag(NativePubNativeVideoAdAdapter.class);

    private Context context;
    private final INativeAdCallback adCallback;

    public NativePubNativeVideoAdAdapter(Context context, INativeAdCallback adCallback){
        this.context = context;
        this.adCallback = adCallback;
    }

    protected void init(){
        String appToken = context.getString(R.string.pubnative_app_token);
        Pubnative.init(context, appToken);
    }

    /**
     * Validates against the zone ID resource, where the non-video PubNative adapter uses a
     * placement name.
     */
    protected void validateNetwork(MediationAdNetwork network) {
        network.validatePuplisherID(context.getString(R.string.pubnative_app_token));
        network.validateUnitID(context.getString(R.string.pubnative_zone_id));
    }

    @Override
    public void load(View adView, MediationAdNetwork network) {
        validateNetwork(network);
        String appToken = network.getPublishID();
        String zoneId = network.getAdUnitID();


        final PubnativeFeedVideo video = new PubnativeFeedVideo();
        video.setListener(new PubnativeFeedVideo.Listener() {
            @Override
            public void onPubnativeFeedVideoLoadFinish(PubnativeFeedVideo video) {
                Logger.d(TAG, "onPubnativeFeedVideoLoadFinish");
                // This video parameter shadows the final local of the same name; a null value is
                // reported as a load failure.
                if (video != null) {
                    adCallback.displayAd(new NativePubNativeVideoAdAdapter.NativePubNativeVideoAd(video));
                } else {
                    adCallback.onError();
                }
            }

            @Override
            public void onPubnativeFeedVideoLoadFail(PubnativeFeedVideo video,
                                                     Exception ex) {
                Logger.d(TAG, "onPubnativeFeedVideoLoadFail");
                adCallback.onError();
            }
        });

        video.load(context, appToken, zoneId);
    }



    /**
     * Overrides no getters, so the text and image fields keep NativeAd's behavior; the ad is shown
     * through its video view.
     */
    protected class NativePubNativeVideoAd extends NativeAd {
        private PubnativeFeedVideo ad;

        public NativePubNativeVideoAd(PubnativeFeedVideo ad){
            this.ad = ad;
        }

        public void registerView(ViewGroup adView){
            super.registerView(adView);

            ViewGroup adVideoView = (ViewGroup) adView.findViewById(R.id.adview_native_video);
            // Without the adview_native_video container, nothing is added and no impression is
            // tracked.
            if (adVideoView != null) {
                adVideoView.setVisibility(View.VISIBLE);
                View videoAd = ad.getView();
                // An Android view can have only one parent, so the video view is detached from any
                // earlier container before it is added. Otherwise addView would throw
                // IllegalStateException, for example when the same ad is registered again in a
                // recycled row.
                ViewGroup videoParent = (ViewGroup) videoAd.getParent();
                if (videoParent!=null) {
                    videoParent.removeView(videoAd);
                }
                adVideoView.addView(videoAd);
                /*
                 * Track the impression of the ad view
                 */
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

}
