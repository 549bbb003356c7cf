package com.jalrinor.gui.material.account;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;

/**
 * Profile of the Firebase sign-in. Subclasses give the name and picture; the e-mail is the one
 * cached at sign-in.
 */
public abstract class FirebaseAccountAdapter implements IAccountAdapter {

	@Override
	public String getEmail() {
		return RuntimeProperty.FIREBASE_MAIL.get().getString();
	}
}
