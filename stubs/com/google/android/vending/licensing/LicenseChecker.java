// Stand-in for Google Play licensing (LVL), not served on Maven Central: there is no licence server here,
// so every check answers not licensed (never allow, never retry).
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {

	private final Handler handler = new Handler(Looper.getMainLooper());

	public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
	}

	/** Answers {@link Policy#NOT_LICENSED} on the main thread, after the caller has returned. */
	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(Policy.NOT_LICENSED);
			}
		});
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
