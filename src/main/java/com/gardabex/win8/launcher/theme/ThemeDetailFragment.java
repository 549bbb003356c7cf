/*
 * Shows one theme's details and applies the parts the user picks. onCreate reads the package, name
 * and type arguments, builds an AbstractTheme subclass from the type, loads its wallpaper and sets
 * the host activity's icon and title. onCreateView binds four checkboxes and an apply button,
 * disabling options the theme lacks. The button leads through applyTheme to performApplyTheme,
 * which records the choice, hands the theme to the application, then sets the wallpaper and loads
 * the app filter if those boxes are checked. The theme field is shared by all these steps, so
 * onCreate must run before the view is built and before any apply.
 */
package com.gardabex.win8.launcher.theme;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gardabex.basic.gui.progress.ProgressTask;
import com.gardabex.basic.gui.utils.BitmapUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.dummy.DummyContent;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

import java.io.IOException;

/**
 * A fragment representing a single Theme detail screen. This fragment is either
 * contained in a {@link ThemeListActivity} in two-pane mode (on tablets) or a
 * {@link ThemeDetailActivity} on handsets.
 */
public class ThemeDetailFragment extends Fragment {
	/**
	 * The fragment argument representing the item ID that this fragment
	 * represents.
	 */
	public static final String ARG_ITEM_ID = "item_id";

	/**
	 * The dummy content this fragment is presenting.
	 */
	private DummyContent.DummyItem mItem;

	/**
	 * Filled from the fragment arguments. When the type is not recognised, name is replaced with
	 * the theme's own name.
	 */
	private String name;
	private String type;
	private String packageName;

	/**
	 * Bound in onCreateView and read again in performApplyTheme, so applying depends on the view
	 * having been created.
	 */
	private CheckBox iconPackCheckBox;
	private CheckBox skinCheckBox;
	private CheckBox fontCheckBox;
	private CheckBox wallPaperCheckBox;

	/**
	 * Chosen once in onCreate from type; every later step reads this instance.
	 */
	private AbstractTheme theme;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public ThemeDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Looked up with ThemeDetailActivity's keys, while callers put them with
		// ThemeDetailsActivity's keys. Both classes define the same strings, so the lookups match.
		this.packageName = getArguments().getString(
				ThemeDetailActivity.EXTRA_PACKAGE);
		this.name = getArguments().getString(ThemeDetailActivity.EXTRA_NAME);
		this.type = getArguments().getString(ThemeDetailActivity.EXTRA_TYPE);

		// Load the dummy content specified by the fragment
		// arguments.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			mItem = DummyContent.ITEM_MAP.get(getArguments().getString(
					ARG_ITEM_ID));
		}

		// The type string picks the theme format, for example "go_theme" gives a GoIconPack. Any
		// other value, including null, falls back to WindowsIconPack.
		if ("apex_theme".equals(type)) {
			theme = new ApexIconPack(getActivity(), packageName);
		} else if ("adw_theme".equals(type)) {
			theme = new ADWIconPack(getActivity(), packageName);
		} else if ("lp_theme".equals(type)) {
			theme = new FedeIconPack(getActivity(), packageName);
		} else if ("go_theme".equals(type)) {
			theme = new GoIconPack(getActivity(), packageName);
		} else {
			theme = new WindowsIconPack(getActivity(), packageName);
			// Only in this fallback does the title come from the theme rather than from the
			// arguments.
			this.name = theme.getName();
		}

		// Runs before the view is built, ahead of the hasWallpaper check in onCreateView.
		theme.loadWallpaper();

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setIcon(theme.getIcon());
		// The title is set on the host activity, so in two-pane mode it replaces the list screen's
		// title.
		getActivity().setTitle(name);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_theme_detail,
				container, false);

		// Show the dummy content as text in a TextView.
		if (mItem != null) {
			((TextView) rootView.findViewById(R.id.theme_detail))
					.setText(mItem.content);
		}

		// checkBox1 to checkBox4 stand for icon pack, skin, font and wallpaper, in that order, as
		// in ThemeDetailsActivity.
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

		// A missing option is unchecked and disabled so that the isChecked tests in
		// performApplyTheme skip it. Options the theme has keep their state from the layout.
		if (iconPackCheckBox != null && !theme.hasIconPack()) {
			iconPackCheckBox.setChecked(false);
			iconPackCheckBox.setEnabled(false);
		}

		// Skins and fonts are always disabled here.
		skinCheckBox.setChecked(false);
		skinCheckBox.setEnabled(false);
		fontCheckBox.setChecked(false);
		fontCheckBox.setEnabled(false);

		if (wallPaperCheckBox != null && !theme.hasWallpaper()) {
			wallPaperCheckBox.setChecked(false);
			wallPaperCheckBox.setEnabled(false);
		}

		return rootView;
	}

	protected void applyTheme() {
		
		// The work is wrapped in a ProgressTask whose performProgress calls performApplyTheme.
		new ProgressTask(getActivity()) {
			
			@Override
			public void performProgress() throws Throwable {
				performApplyTheme();
				
				
			}
		};
	}

	protected void performApplyTheme() {

		// Name, package and type are recorded before the theme is handed to the application and
		// before the optional wallpaper and icon steps.
		RuntimeProperty.THEME_NAME.setString(name);
		RuntimeProperty.THEME_PACKAGE.setString(packageName);
		RuntimeProperty.THEME_TYPE.setString(type);

		WindowsLauncherApplication.getApplication().setLauncherTheme(theme);

		if (wallPaperCheckBox.isChecked()) {

			int wallPaperID = theme.getWallpaperID();

			try {
				// The 0 is passed through unchanged. An IOException here or from setBitmap is
				// printed, and the icon pack step below still runs.
				Drawable wallPaper = theme.getDrawable(wallPaperID, 0);

				Bitmap drawableToBitmap = BitmapUtils.drawableToBitmap(wallPaper);

				WallpaperManager.getInstance(getActivity()).setBitmap(
						drawableToBitmap);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Runs after the wallpaper step, whatever that step's outcome.
		if (iconPackCheckBox.isChecked()) {
			theme.loadAppFilter();
		}
	}

}
