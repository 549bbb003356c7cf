/*
 * Subclasses supply performProgress. The dialog opened in onPreExecute is closed in onPostExecute,
 * or on failure by cancelDialog before onError runs and null is returned.
 */
package com.jalrinor.gui.progress;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.jalrinor.gui.R;

/**
 * Runs performProgress off the UI thread behind a "please wait" dialog; it starts itself when
 * constructed.
 */
public abstract class ProgressTask extends AsyncTask<Object, Void, Object> implements IProgressTask {
	final private Context context;

	private Dialog dialog;

	public ProgressTask(Context context) {
		this.context = context;
		// execute runs inside this constructor with no arguments, so params is empty, and fields a
		// subclass sets in its own constructor may not be set yet when performProgress runs.
		this.execute();
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(context, "", context.getString(R.string.loading_pleaseWait),
				true);
	}

	@Override
	protected Object doInBackground(Object... params) {
		try {
			return performProgress(params);
		} catch (Throwable t) {
			t.printStackTrace();
			cancelDialog();
			onError(t);
		}
		
		// The null result on failure still reaches onPostExecute.
		return null;
	}
	/**
	 * Called on the background thread; it does nothing by default.
	 */
	protected void onError(Throwable t) {
	};

	@Override
	protected void onPostExecute(Object result) {
		cancelDialog();
	}

	protected void cancelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
