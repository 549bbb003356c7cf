/*
 * Static helpers that show error or info dialogs for an activity from any thread. Each first calls
 * ActivityUtils.hideKeyboard on the caller's thread, then posts the dialog's creation and show to
 * the activity's UI thread through runOnUiThread. The overloads differ only in the dialog class
 * and in whether a message, an exception or both are passed on.
 */
package com.gardabex.basic.gui.utils;

import android.app.Activity;

import com.gardabex.basic.gui.actions.ErrorMessage;
import com.gardabex.basic.gui.actions.ExtendedErrorMessage;
import com.gardabex.basic.gui.actions.InfoMessage;

public class MessageUtils {
	public static void showErrorMessage(final Activity context,final String message) {
		ActivityUtils.hideKeyboard(context);
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ErrorMessage dialog = new ErrorMessage(context, message);
				dialog.show(context);
				
			}
		});
	}
	
	/**
	 * Passes both the exception and a message to ExtendedErrorMessage; the overload below passes
	 * the exception alone.
	 */
	public static void showErrorMessage(final Activity context, final Throwable exception, final String message)
	{
		ActivityUtils.hideKeyboard(context);
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ExtendedErrorMessage dialog = new ExtendedErrorMessage(context,exception,  message);
				dialog.show(context);
				
			}
		});
	}
	
	public static void showErrorMessage(final Activity context, final Throwable exception)
	{
		ActivityUtils.hideKeyboard(context);
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ExtendedErrorMessage dialog = new ExtendedErrorMessage(context,exception);
				dialog.show(context);
				
			}
		});
	}
	
	/**
	 * Same flow as the error helpers, but builds an InfoMessage.
	 */
	public static void showInfoMessage(final Activity context, final String message)
	{
		ActivityUtils.hideKeyboard(context);
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				InfoMessage dialog = new InfoMessage(context, message);
				dialog.show(context);
				
			}
		});
	}
}
