package com.jalrinor.gui.material.account;

/**
 * The signed-in user's profile as the home screen shows it: name, e-mail and picture URL (each may
 * be null).
 */
public interface IAccountAdapter {

	String getDisplayName();

	String getEmail();

	String getProfileImageUrl();
}
