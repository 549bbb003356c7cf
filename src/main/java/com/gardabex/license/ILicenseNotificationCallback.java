/*
 * Defines the single callback through which a license check reports its result text.
 */
package com.gardabex.license;

public interface ILicenseNotificationCallback {

	public void displayResult(final String displayResult);
}
