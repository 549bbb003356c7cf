// Stand-in for Google Play services tasks (play-services-tasks, not served on Maven Central): a task
// that is already done when it is handed out.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {

	private final Exception exception;

	/**
	 * @param exception why the task failed, or null when it succeeded
	 */
	public Task(Exception exception) {
		this.exception = exception;
	}

	public boolean isSuccessful() {
		return exception == null;
	}

	public Exception getException() {
		return exception;
	}

	/**
	 * The task is done, so the listener is told at once.
	 */
	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		listener.onComplete(this);
		return this;
	}
}
