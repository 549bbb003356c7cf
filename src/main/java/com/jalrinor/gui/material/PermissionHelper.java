/*
 * Requests Android runtime permissions for one activity and reports the outcome to a
 * PermissionCallback. requestPermission keeps only the permissions not yet granted, and if none
 * remain, permissionGranted runs at once. Otherwise the first missing permission decides the path.
 * When the platform asks for a rationale, a dialog shows a message looked up by that permission's
 * name, and its Yes button sends the request; if not, the request is sent directly. Both paths
 * store the callback under a request code derived from that permission's hash, and
 * onRequestPermissionsResult looks it up to report granted or denied.
 */
package com.jalrinor.gui.material;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.R;
import com.jalrinor.gui.analytics.AnalyticsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionHelper {

	private static final String TAG = Logger.makeLogTag(PermissionHelper.class);

	/**
	 * Callbacks keyed by request code; entries stay after a result arrives, and a later request
	 * with the same code replaces the stored callback.
	 */
	private HashMap<Integer, PermissionCallback> permissionCallbacks = new HashMap<>();

	private Activity mActivity;

	public PermissionHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Request permission, check if is already granted it return directly if not required then dialog box is shown and then after OK permission is
	 * requested
	 */
	public void requestPermission(String permission, PermissionCallback callback) {
		requestPermission(callback, permission);
	}

	/**
	 * Returns without waiting: unless everything is already granted, the callback runs later, from
	 * the dialog's No button or from onRequestPermissionsResult.
	 */
	public void requestPermission(final PermissionCallback callback, final String... requestingPermissions) {

		List<String> requiredPermissions = new ArrayList<>();
		for (String permission : requestingPermissions) {
			int checkPermission = ContextCompat.checkSelfPermission(mActivity, permission);
			if (checkPermission != PackageManager.PERMISSION_GRANTED) {
				requiredPermissions.add(permission);
			}
		}
		if (!requiredPermissions.isEmpty()) {
			String[] permissions = requiredPermissions.toArray(new String[requiredPermissions.size()]);
			// Only this first missing permission decides whether a rationale is shown and sets the
			// request code, even when several permissions are requested together.
			String first = permissions[0];
			boolean shouldShowRequest = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, first);
			// While a rationale is shown, no request is made here; the dialog's positive button
			// makes the request.
			if (shouldShowRequest) {
				try {
					// the rationale text is a string resource named after the permission
					Resources resources = mActivity.getResources();
					// getIdentifier returns 0 when no string resource has this name, and
					// getString(0) then throws, so a missing message ends up in the catch below.
					int messageID = resources.getIdentifier(first, "string", getPackageName());
					String permissionMessage = resources.getString(messageID);
					buildPermissionMessage(permissionMessage, callback, permissions);
				} catch (Throwable t) {
					Log.e(TAG, t.getMessage(), t);
					mActivity.getString(R.string.no_permission_message);
					// Clearing the flag makes the block below send the request directly when the
					// rationale dialog could not be built.
					shouldShowRequest = false;
				}
			}
			if (!shouldShowRequest) {
				int permissionHash = first.hashCode();
				// Masking keeps the low 8 bits, so codes range from 0 to 255; a hash of 0x1234ABCD
				// gives 0xCD, which is 205. Different permissions can share a code.
				int requestCode = permissionHash & 0xFF;
				permissionCallbacks.put(requestCode, callback);
				ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
			}
		} else {
			// Nothing is requested and no dialog appears; the callback runs synchronously within
			// this call.
			callback.permissionGranted();
		}
	}

	/**
	 * The dialog cannot be dismissed by back or by touching outside, so one of the two buttons
	 * ends it; No reports denial without sending any request.
	 */
	protected void buildPermissionMessage(String message, final PermissionCallback callback, final String[] requestingPermissions) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(message).setCancelable(false).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Derived the same way as on the direct path, so the result finds the callback
				// stored here.
				int requestCode = requestingPermissions[0].hashCode() & 0xFF;
				permissionCallbacks.put(requestCode, callback);
				ActivityCompat.requestPermissions(mActivity, requestingPermissions, requestCode);
			}
		}).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				callback.permissionDenied();
			}
		});;
		AlertDialog alert = builder.create();
		alert.show();
	}

	public String getPackageName() {
		return mActivity.getPackageName();
	}

	/**
	 * Must be called from the activity's own result handler. An empty grantResults counts
	 * as not granted. Each denied permission is sent as an analytics event.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Logger.d(TAG, "onRequestPermissionsResult");
		// Example: results GRANTED then DENIED take the flag from true to true to false, so the
		// callback is told denied.
		boolean allGranted = grantResults.length > 0;
		for (int i = 0; i < grantResults.length; i++) {
			int result = grantResults[i];
			boolean isGranted = result == PackageManager.PERMISSION_GRANTED;
			allGranted &= isGranted;
			// Read at the same index as grantResults, so both arrays are taken to have equal
			// length.
			String permission = permissions[i];
			if (!isGranted) {
				AnalyticsManager.sendEvent("Permission", "Denied", permission);
			}
		}
		// A code not stored by this helper, such as one from a request made elsewhere, finds no
		// callback and only logs a warning.
		PermissionCallback permissionCallback = permissionCallbacks.get(requestCode);
		if (permissionCallback != null) {
			if (allGranted) {
				permissionCallback.permissionGranted();
			} else {
				permissionCallback.permissionDenied();
			}
		} else {
			Logger.w(TAG, "Permission callback not given....");
		}
		// Forwarding happens whether or not a callback was found, so the current fragment of a
		// MaterialActivity sees every result passed here.
		if (mActivity instanceof MaterialActivity) {
			MaterialActivity materialActivity = (MaterialActivity) mActivity;
			Fragment currentFragment = materialActivity.getCurrentFragment();
			if (currentFragment != null) {
				currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
}
