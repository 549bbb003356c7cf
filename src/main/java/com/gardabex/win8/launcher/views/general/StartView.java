/*
 * Title label that opens the app drawer when tapped on the home screen and, through updateText,
 * names the current mode or app-drawer search category. A listener on FILTER_SEARCH_CATEGORY calls
 * updateText on each category change. The hosting context must be a MetroHomeActivity, because
 * both the click handler and updateText cast it.
 */
package com.gardabex.win8.launcher.views.general;

import java.lang.ref.WeakReference;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.win8.launcher.MetroHomeActivity;
import com.gardabex.win8.launcher.MetroHomeMode;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.views.app.MetroTextView;

public class StartView extends MetroTextView {

	private IObjectChangeListener categoryListener;

	public StartView(Context context) {
		super(context);
		init();
	}

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MetroHomeActivity activity = (MetroHomeActivity) getContext();
				MetroHomeMode currentMode = activity.getCurrentMode();
				// Only HOMESCREEN reacts; a tap in any other mode does nothing.
				switch (currentMode) {
				case HOMESCREEN:
					activity.switchMode(MetroHomeMode.APPDRAWER);
					break;
				}
			}
		});

		this.categoryListener = newCategoryListener(this);
		RuntimeProperty.FILTER_SEARCH_CATEGORY.addListener(categoryListener);
	}

	/**
	 * The listener holds the view only weakly, so the globally stored property does not keep a
	 * discarded view alive; changes that arrive after the view is collected are ignored.
	 */
	private static IObjectChangeListener newCategoryListener(StartView view) {
		final WeakReference<StartView> viewRef = new WeakReference<StartView>(view);
		return new IObjectChangeListener() {

			@Override
			public void onChange(ObjectChangeEvent e) {
				StartView target = viewRef.get();
				if (target != null)
					target.updateText();
			}
		};
	}

	public void updateText() {
		// Category index, used only in APPDRAWER mode.
		int value = RuntimeProperty.FILTER_SEARCH_CATEGORY.getInt();
		MetroHomeActivity activity = (MetroHomeActivity) getContext();
		MetroHomeMode currentMode = activity.getCurrentMode();
		// Modes other than HOMESCREEN and APPDRAWER leave the text unchanged.
		switch (currentMode) {
		case HOMESCREEN:
			setText(activity.getString(R.string.title_activity_home));
			break;
		case APPDRAWER:

			// Below Jelly Bean the widgets category is not offered, so later categories shift by one
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) && (value >= 1))
				value++;
			// Example: category 2 below Jelly Bean becomes 3 and shows appsearchbar_live; on Jelly
			// Bean or later it shows appsearchbar_functions.
			switch (value) {
			case 1:
				setText(activity.getString(R.string.appsearchbar_widgets));
				break;
			case 2:
				setText(activity.getString(R.string.appsearchbar_functions));
				break;
			case 3:
				setText(activity.getString(R.string.appsearchbar_live));
				break;
			case 4:
				setText(activity.getString(R.string.appsearchbar_people));
				break;
			case 5:
				setText(activity.getString(R.string.appsearchbar_settings));
				break;
			case 6:
				setText(activity.getString(R.string.appsearchbar_files));
				break;
			// 0 and any value outside 1 to 6 fall back to the plain app drawer title.
			case 0:
			default:
				setText(activity.getString(R.string.title_activity_app));
				break;
			}

			break;
		}
	}
}
