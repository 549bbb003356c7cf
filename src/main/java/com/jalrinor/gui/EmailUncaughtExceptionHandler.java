/*
 * Reacts to an uncaught exception in two steps. First it fills a send intent with the package
 * name, the exception and its stack trace, and opens a chooser so the user can mail it. Then it
 * passes the exception to the handler that was the default when this one was constructed.
 */
package com.jalrinor.gui;

import android.content.Context;
import android.content.Intent;

import com.jalrinor.basic.utils.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Uncaught exception handler that offers to send the stack trace by e-mail, then hands the
 * exception on to the handler that was installed before it.
 */
public class EmailUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = Logger.makeLogTag(EmailUncaughtExceptionHandler.class);

	private static final String REPORT_ADDRESS = "reports@mail.example";

	private final Context context;
	private final Thread.UncaughtExceptionHandler previous;

	public EmailUncaughtExceptionHandler(Context context) {
		// The chooser is started from the application context, which is not an activity, so
		// FLAG_ACTIVITY_NEW_TASK is needed below.
		this.context = context.getApplicationContext();
		// Captured at construction, so create this handler before installing it as the default;
		// otherwise it would capture itself.
		this.previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { REPORT_ADDRESS });
			intent.putExtra(Intent.EXTRA_SUBJECT, context.getPackageName() + " - " + ex);
			intent.putExtra(Intent.EXTRA_TEXT, trace.toString());
			Intent chooser = Intent.createChooser(intent, "Send Email");
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(chooser);
		} catch (Throwable t) {
			Logger.e(TAG, "Could not offer the crash report", t);
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		}
	}
}
