/*
 * Start view that inflates its layout into itself, sets a font loaded from the app's assets on its
 * text, and launches AppActivity when tapped anywhere. All three constructors run the same init,
 * so creating it from code or from XML behaves the same.
 */
package com.gardabex.win8.launcher.views.general;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardabex.win8.launcher.AppActivity;
import com.gardabex.win8.launcher.R;

@Deprecated
public class AppStartView extends RelativeLayout {
	
	

	public AppStartView(Context context) {
		super(context);
		init();
	}

	public AppStartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AppStartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    if (inflater != null) {
	    	// With this as root, inflate attaches the layout and returns this view, so the click
	    	// listener below covers the whole view.
	    	View view = inflater.inflate(R.layout.view_start, this);
	    	
	    	TextView userName = (TextView) view.findViewById(R.id.view_start_text);
	    		    
	    	// The font file is loaded from assets again on every construction, and createFromAsset
	    	// throws if the asset is absent.
	    	Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
	    			"fonts/segoeuil.ttf");
	    	
	    	userName.setTypeface(tf);
	    	
	    	view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(getContext(), AppActivity.class);
					getContext().startActivity(intent);
					
				}
			});
	    }
	}

}
