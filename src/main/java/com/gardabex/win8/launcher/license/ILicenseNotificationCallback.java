/*
 * Receives the text result of a license check; WinLicenseCheckerCallback sends "allowed" or "not
 * allowed".
 */
package com.gardabex.win8.launcher.license;

public interface ILicenseNotificationCallback {

	public void displayResult(final String result);
	
}
