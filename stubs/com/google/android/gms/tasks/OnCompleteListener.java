// Stand-in for Google Play services tasks (play-services-tasks, not served on Maven Central): told
// when a task is done.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}
