// Stand-in for Google Play licensing (LVL), not served on Maven Central: the verdict callback.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {

	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
