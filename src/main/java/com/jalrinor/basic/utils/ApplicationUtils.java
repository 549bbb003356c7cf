package com.jalrinor.basic.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

/**
 * Facts about the running application: how its package is signed, which API level it runs on and
 * which special accesses it has been granted.
 */
public class ApplicationUtils {

	private static final String TAG = Logger.makeLogTag(ApplicationUtils.class);

	private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");

	/**
	 * @return true when the package is signed with the Android debug certificate
	 */
	public static boolean isDebugKeystore(Context context) {
		try {
			Signature[] signatures = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null) {
				return false;
			}
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			for (Signature signature : signatures) {
				X509Certificate cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signature.toByteArray()));
				if (DEBUG_DN.equals(cert.getSubjectX500Principal())) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "Could not read the package signature", e);
		}
		return false;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * @return true when the user has granted this application usage access (API 21 and later)
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static boolean hasUsageAccessPermission(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
		return mode == AppOpsManager.MODE_ALLOWED;
	}
}
