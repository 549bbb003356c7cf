package com.mopub.nativeads;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.jalrinor.basic.utils.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Adds reflective access to MoPubStreamAdPlacer's private ad source and its ad placement method.
 */
public class NativeMopubAdPlacer extends MoPubStreamAdPlacer {

    private static final String TAG = Logger.makeLogTag(NativeMopubAdPlacer.class);

    private View mView;

    /**
     * Creates a stream ad placer that can be used to place native ad content in a stream.
     *
     * @param activity The parent activity of this stream ad placer.
     */
    public NativeMopubAdPlacer(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Creates a stream ad placer that uses server-side positioning.
     *
     * @param activity The parent activity of this stream ad placer.
     * @param adPositioning The server positioning of ads to be placed in the stream.
     */
    public NativeMopubAdPlacer(
            @NonNull final Activity activity,
            @NonNull final MoPubNativeAdPositioning.MoPubServerPositioning adPositioning) {
        super(activity, adPositioning);
    }

    /**
     * Creates a stream ad placer that uses client-side positioning.
     *
     * @param activity The parent activity of this stream ad placer.
     * @param adPositioning The desired positioning of ads to be placed in the stream.
     */
    public NativeMopubAdPlacer(@NonNull final Activity activity,
            @NonNull final MoPubNativeAdPositioning.MoPubClientPositioning adPositioning) {
        super(activity, adPositioning);
    }

    NativeMopubAdPlacer(
            @NonNull final Activity activity,
            @NonNull final NativeAdSource adSource,
            @NonNull final PositioningSource positioningSource) {
        super(activity, adSource, positioningSource);
    }

    /**
     * Holds the view for this placer; only this class reads or writes it.
     */
    public void setView(View v){
        this.mView = v;
    }

    @Override
    void handlePositioningLoad(@NonNull final MoPubNativeAdPositioning.MoPubClientPositioning positioning) {
        super.handlePositioningLoad(positioning);
    }

    /**
     * Reads the parent's private "mAdSource" field. The parent is found through the runtime class,
     * so this reaches MoPubStreamAdPlacer only when the object is exactly a NativeMopubAdPlacer.
     * Any failure is logged and null is returned.
     */
    protected NativeAdSource getAdSource(){
        NativeAdSource iWantThis = null;
        try{

            Class<? extends NativeMopubAdPlacer> clasz = this.getClass();
            Field field = clasz.getSuperclass().getDeclaredField("mAdSource");
            field.setAccessible(true);

            iWantThis = (NativeAdSource) field.get(this);

        }catch (Throwable t){
            Logger.e(TAG, t.getMessage(), t);
        }

        return iWantThis;
    }

    /**
     * Runs the parent's "tryPlaceAd" with argument 0 through reflection. The lookup asks for a
     * public method taking Integer, and the 0 is boxed to match. Any failure is logged and false
     * is returned.
     */
    protected boolean tryPlaceAd(){
        boolean value = false;
        try{

            Class<? extends NativeMopubAdPlacer> clasz = this.getClass();
            Method method = clasz.getSuperclass().getMethod("tryPlaceAd", Integer.class);
            method.setAccessible(true);

            value = (Boolean) method.invoke(this, 0);

        }catch (Throwable t){
            Logger.e(TAG, t.getMessage(), t);
        }

        return value;
    }
}
