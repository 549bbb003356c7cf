/*
 * Supplies NativeAdapter with a NativePubNativeAdAdapter, found by class name through reflection
 * and built with the inherited context and adCallback.
 */
package com.jalrinor.mediation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.mediation.INativeAdCallback;

import java.lang.reflect.Constructor;

/**
 * Load native PubNative ads in a rec view
 */
public class NativePubNativeAdapter extends NativeAdapter {

    private static final String TAG = LogHelper.makeLogTag(NativePubNativeAdapter.class);

    public NativePubNativeAdapter(Context context, INativeAdCallback adCallback){
        super(context, adCallback);
    }

    /**
     * Either returns a new adapter or throws. Failures in the class lookup, constructor lookup,
     * instantiation or cast all propagate through throws Throwable, so null is never returned.
     */
    @NonNull
    @Override
    protected NativeAdAdapter getNativeAdAdapter() throws Throwable{
        Class<?> classToLoad = Class.forName("com.jalrinor.mediation.adapter.NativePubNativeAdAdapter");
        Class[] cArg = new Class[2];
        cArg[0] = Context.class;
        cArg[1] = INativeAdCallback.class;
        Constructor<?> declaredConstructor = classToLoad.getDeclaredConstructor(cArg);
        return (NativeAdAdapter)declaredConstructor.newInstance(context, adCallback);
    }
}
