package com.jalrinor.gui.material.account;

import android.content.Context;

import com.jalrinor.gui.material.util.AccountUtils;

/**
 * Profile of the Google account picked on the device: its name serves as display name and
 * e-mail; there is no picture.
 */
public class GoogleAccountAdapter implements IAccountAdapter {

	private final Context context;

	public GoogleAccountAdapter(Context context) {
		this.context = context;
	}

	@Override
	public String getDisplayName() {
		return AccountUtils.getActiveAccountName(context);
	}

	@Override
	public String getEmail() {
		return AccountUtils.getActiveAccountName(context);
	}

	@Override
	public String getProfileImageUrl() {
		return null;
	}
}
