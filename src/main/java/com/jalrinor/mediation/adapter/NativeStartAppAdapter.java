/*
 * Supplies NativeAdapter with a NativeStartAppAdAdapter created by reflection from its class name,
 * using the (Context, INativeAdCallback) constructor and the inherited context and adCallback; any
 * failure is thrown to the caller.
 */
package com.jalrinor.mediation.adapter;

import android.content.Context;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.mediation.INativeAdCallback;

import java.lang.reflect.Constructor;

public class NativeStartAppAdapter extends NativeAdapter {
    private static final String TAG = LogHelper.makeLogTag(NativeStartAppAdapter.class);

    public NativeStartAppAdapter(Context context, INativeAdCallback adCallback){
        super(context, adCallback);
    }

    @Override
    protected NativeAdAdapter getNativeAdAdapter() throws Throwable{
        Class<?> classToLoad = Class.forName("com.jalrinor.mediation.adapter.NativeStartAppAdAdapter");
        Class[] cArg = new Class[2];
        cArg[0] = Context.class;
        cArg[1] = INativeAdCallback.class;
        Constructor<?> declaredConstructor = classToLoad.getDeclaredConstructor(cArg);
        // The cast succeeds because NativeStartAppAdAdapter extends NativeAdAdapter.
        NativeAdAdapter adapter = (NativeAdAdapter)declaredConstructor.newInstance(context, adCallback);
        return adapter;
    }
}
