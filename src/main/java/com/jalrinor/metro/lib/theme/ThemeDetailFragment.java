/*
 * Shows one theme's details and applies it on request. It is hosted either in the two-pane list
 * screen or in the single detail activity. onCreate reads the package, name and type from the
 * arguments, builds the matching theme object and loads its wallpaper before any view exists. That
 * lets onCreateViewImpl gate the checkboxes on what the theme offers. The apply button hands
 * performApplyTheme to a ProgressTask, which saves the choice in runtime properties and installs
 * the theme on the application. It then sets the wallpaper and loads the app filter, each only if
 * its box is checked.
 */
package com.jalrinor.metro.lib.theme;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.gui.progress.ProgressTask;
import com.jalrinor.gui.utils.ApplicationUtils;
import com.jalrinor.gui.utils.BitmapUtils;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.dummy.DummyContent;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import java.io.IOException;

/**
 * A fragment representing a single Theme detail screen. This fragment is either
 * contained in a {@link ThemeListActivity} in two-pane mode or a
 * {@link ThemeDetailActivity}.
 */
public class ThemeDetailFragment extends Fragment {

	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";
	private static final String TAG = "ThemeDetailFragment";

	/**
	 * The dummy content this fragment is presenting.
	 */
	private DummyContent.DummyItem mItem;
	private AbstractTheme theme;

	private String name;
	private String packageName;
	private String type;

	// UI Elements
	private CheckBox skinCheckBox, fontCheckBox, iconPackCheckBox, wallPaperCheckBox;

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Load data here
		packageName = getArguments().getString(ThemeDetailActivity.EXTRA_PACKAGE);
		// These keys hold the same strings as the ThemeDetailsActivity keys that callers write, so
		// both sets of constants reach the same values.
		name = getArguments().getString(ThemeDetailActivity.EXTRA_NAME);
		type = getArguments().getString(ThemeDetailActivity.EXTRA_TYPE);

		if (getArguments().containsKey(ARG_ITEM_ID)) {
			// Load the dummy content specified by the fragment arguments.
			mItem = DummyContent.ITEM_MAP.get(getArguments().getString(ARG_ITEM_ID));
		}

		Activity activity = getActivity();
		// The type string picks the theme class. Anything else, null included, falls back to a
		// Metro pack, and that pack's own name replaces the one passed in.
		if ("apex_theme".equals(type)) {
			theme = new ApexIconPack(activity, packageName);
		} else if ("adw_theme".equals(type)) {
			theme = new ADWIconPack(activity, packageName);
		} else if ("lp_theme".equals(type)) {
			theme = new FedeIconPack(activity, packageName);
		} else if ("go_theme".equals(type)) {
			theme = new GoIconPack(activity, packageName);
		} else {
			theme = new MetroIconPack(activity, packageName);
			name = theme.getName();
		}

		theme.loadWallpaper();

		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null) {
			Drawable icon = theme.getIcon();
			if (ApplicationUtils.hasJellyBean()) {
				// We only know when we have JB
				actionBar.setIcon(icon);
			}
		}

		activity.setTitle(name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		try {
			rootView = onCreateViewImpl(inflater, container, savedInstanceState);
		} catch (Throwable t) {
			Log.e(TAG, t.getMessage(), t);
		}

		return rootView;
	}

	protected View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_theme_detail, container, false);

		if (mItem != null) {
		}

		// In layout order, checkBox1 is the icon pack, checkBox2 the skin, checkBox3 the font and
		// checkBox4 the wallpaper. performApplyTheme reads the first and the last.
		iconPackCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox1);
		skinCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox2);
		fontCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox3);
		wallPaperCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox4);

		Button applyButton = (Button) rootView.findViewById(R.id.button1);
		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyTheme();
			}
		});

		// Disable not supported theme features
		if (iconPackCheckBox != null) {
			// The empty branch leaves a supported box in the state its layout gives it.
			if (theme.hasIconPack()) {
			} else {
				iconPackCheckBox.setChecked(false);
				iconPackCheckBox.setEnabled(false);
			}
		}

		// TODO - Implement
		skinCheckBox.setChecked(false);
		skinCheckBox.setEnabled(false);

		// TODO - Implement
		fontCheckBox.setChecked(false);
		fontCheckBox.setEnabled(false);

		if (wallPaperCheckBox != null) {
			if (theme.hasWallpaper()) {
			} else {
				wallPaperCheckBox.setChecked(false);
				wallPaperCheckBox.setEnabled(false);
			}
		}

		return rootView;
	}

	protected void applyTheme() {
		// performProgress runs performApplyTheme and returns null, since there is no result to
		// pass on.
		new ProgressTask(getActivity()) {
			@Override
			public Object performProgress(Object[] params) throws Throwable {
				performApplyTheme();
				return null;
			}
		};
	}

	protected void performApplyTheme() {
		// The stored name, package and type match the arguments this fragment was built from. The
		// one exception is a Metro pack, whose name comes from the theme itself.
		RuntimeProperty.THEME_NAME.get().setString(name);
		RuntimeProperty.THEME_PACKAGE.get().setString(packageName);
		RuntimeProperty.THEME_TYPE.get().setString(type);

		MetroLauncherLibApplication application = (MetroLauncherLibApplication) getActivity().getApplication();
		application.setLauncherTheme(theme);

		if (wallPaperCheckBox.isChecked()) {
			int wallPaperID = theme.getWallpaperID();
			try {
				// The wallpaper drawable is turned into a bitmap for WallpaperManager. An
				// IOException from setting it is logged, and the app-filter step below still runs.
				Drawable wallPaper = theme.getDrawable(wallPaperID, 0);
				Bitmap bitmap = BitmapUtils.drawableToBitmap(wallPaper);
				WallpaperManager.getInstance(getActivity()).setBitmap(bitmap);
			} catch (IOException e) {
				Logger.e(TAG, e.getMessage(), e);
			}
		}

		// A checked icon-pack box implies a supported one, because unsupported themes have it
		// forced off.
		if (iconPackCheckBox.isChecked()) {
			theme.loadAppFilter();
		}
	}
}
