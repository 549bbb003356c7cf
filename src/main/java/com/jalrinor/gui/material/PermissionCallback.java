package com.jalrinor.gui.material;

/**
 * Answer to a runtime permission request made through {@link PermissionHelper}.
 */
public interface PermissionCallback {
	void permissionGranted();

	void permissionDenied();
}
