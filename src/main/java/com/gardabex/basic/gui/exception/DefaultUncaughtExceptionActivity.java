/*
 * Shows an error screen built from strings passed as extras of the launching intent, with the
 * stack trace hidden until the details button toggles it. The report button opens an email chooser
 * whose subject joins the app's name and the error text, and whose body is the report string. The
 * OK button finishes the activity, calls UIHelper.killApp(false) and ends the process.
 */
package com.gardabex.basic.gui.exception;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gardabex.basic.gui.R;
import com.gardabex.basic.gui.actions.UIHelper;

public class DefaultUncaughtExceptionActivity extends Activity {

	/**
	 * Extra keys that the launcher must use when it puts the four strings into the intent.
	 */
	public static String STACKTRACE = "stacktrace";
	public static String MESSAGE = "message";
	public static String ERROR = "error";
	public static String REPORT = "report";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(com.gardabex.basic.gui.R.layout.uncaughtexceptionactivity);
		

		// getExtras returns null when the intent carries no extras, so the launcher must supply at
		// least one extra.
		final Bundle extras = getIntent().getExtras();
		final String stacktrace = extras.getString(STACKTRACE);
        final String message = extras.getString(MESSAGE);
        final String error = extras.getString(ERROR);
        final String report = extras.getString(REPORT);
		
        TextView errorMessageTextView = (TextView) findViewById(R.id.errordialog_message);
        errorMessageTextView.setText(message);
        
        TextView errorTextView = (TextView) findViewById(R.id.errordialog_error);
        errorTextView.setText(error);
        
        final TextView stacktraceTextView = (TextView) findViewById(R.id.errordialog_stacktrace);
        // The trace starts hidden and only appears through the details toggle; the scrolling
        // movement method lets a long trace scroll inside its TextView.
        stacktraceTextView.setVisibility(View.GONE);
        stacktraceTextView.setText(stacktrace);
        stacktraceTextView.setMovementMethod(new ScrollingMovementMethod());
        
        Button reportButton = (Button) findViewById(R.id.uncaught_report);
        reportButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/html");	
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { "reports@mail.example" });
				// The app name is looked up by resource name in the running package rather than
				// through a compile-time R id.
				Resources l_Res = getResources();  
				CharSequence text = l_Res.getText(l_Res.getIdentifier("app_name", "string",
	                    getPackageName()));
				intent.putExtra( Intent.EXTRA_SUBJECT, text + " - " + error);
				intent.putExtra( Intent.EXTRA_TEXT, report);
				startActivity(Intent.createChooser(intent, "Send Email"));
			}
		});
        
        Button okButton = (Button) findViewById(R.id.uncaught_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				UIHelper.killApp(false);
				System.exit(0);
			}
		});
        
        Button detailsButton = (Button) findViewById(R.id.uncaught_details);
        detailsButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between VISIBLE and GONE; GONE, unlike INVISIBLE, lets the hidden trace
				// take no layout space.
				if(stacktraceTextView.getVisibility()==View.VISIBLE) {
					stacktraceTextView.setVisibility(View.GONE);
				}
				else {
					stacktraceTextView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

}
