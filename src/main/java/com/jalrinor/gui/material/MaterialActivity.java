package com.jalrinor.gui.material;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.jalrinor.gui.R;
import com.jalrinor.gui.utils.ActivityUtils;

/**
 * Base activity that shows its fragments in {@code R.id.content_frame} and asks runtime
 * permissions through a {@link PermissionHelper}. It sets no content view itself.
 */
public class MaterialActivity extends AppCompatActivity {

	private PermissionHelper permissionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		permissionHelper = new PermissionHelper(this);
	}

	public void showFragment(Fragment fragment) {
		showFragment(fragment, false);
	}

	/**
	 * Replaces the fragment in the content frame; with addToBackStack the back key returns to the
	 * previous one.
	 */
	public void showFragment(Fragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commitAllowingStateLoss();
	}

	public void requestPermission(PermissionCallback callback, String... permissions) {
		permissionHelper.requestPermission(callback, permissions);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	protected Fragment getCurrentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected void hideKeyboard() {
		ActivityUtils.hideKeyboard(this);
	}
}
