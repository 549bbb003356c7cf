package com.gardabex.license;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.vending.licensing.LicenseCheckerCallback;

/**
 * The LicenseCheckerCallbackAdapter class implements the callback interface from the LVL library, and
 * implements the allow and reject actions.
 *
 */
public class LicenseCheckerCallbackAdapter implements LicenseCheckerCallback {

    private static final String TAG = "LicenseCheckerCallbackAdapter";

    /**
     * Checked with instanceof Activity; a non-activity context never skips a result.
     */
    protected Context context;
    /**
     * May be null; every use checks it first.
     */
    protected ILicenseNotificationCallback notificationCallback;

    public LicenseCheckerCallbackAdapter(Context context, ILicenseNotificationCallback notificationCallback) {
        this.context = context;
        this.notificationCallback = notificationCallback;
    }

    /**
     * Without a notification target, results still reach performNotLicensedAction.
     */
    public LicenseCheckerCallbackAdapter(Context context) {
        this(context, null);
    }

    @Override
    public void allow(int reason) {

        // If the activity is currently finishing, do nothing...
        if( context instanceof Activity ) {
            // A finishing activity gets no result, so nothing is shown on a closing screen.
            if(((Activity)context).isFinishing()) {
                return;
            }
        }

        if(notificationCallback != null) {
            notificationCallback.displayResult("allowed");
        }
    }

    @Override
    public void dontAllow(int reason) {

        // If the activity is currently finishing, do nothing...
        if( context instanceof Activity ) {
            // Returns before the notification and before the not-licensed action.
            if(((Activity)context).isFinishing()) {
                return;
            }
        }

        // Inform the callback
        if(notificationCallback != null) {
            notificationCallback.displayResult("not allowed");
        }

        // 291 is the retry reason; no not-licensed action is taken for it
        if (reason != 291) {
            // Runs after the notification, so the callback sees the result before any subclass
            // action.
            performNotLicensedAction();
        }
    }

    /**
     * In this method, the developer may take appropriate action informing the user that she/he
     * is not licensed to use the application, possibly revoking functionality or even exiting.
     *
     * The default action does nothing.
     */
    protected void performNotLicensedAction() {
    }

    @Override
    public void applicationError(int errorCode) {
        // Only logs; errorCode is not logged and no callback is notified.
        Log.e(TAG, "applicationError");
    }
}
