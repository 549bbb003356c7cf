package com.jalrinor.gui.material.util;

/**
 * Sign-in of a Google account; its {@link Callbacks} tell the screen showing the account.
 */
public class LoginAndAuthHelper {

	/**
	 * Told about the signed-in account.
	 */
	public interface Callbacks {
		void onPlusInfoLoaded(String accountName);

		void onAuthSuccess(String accountName, boolean newlyAuthenticated);

		void onAuthFailure(String accountName);
	}
}
