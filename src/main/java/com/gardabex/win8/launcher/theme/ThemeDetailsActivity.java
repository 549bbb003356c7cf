/*
 * A standalone activity that does the same job as ThemeDetailFragment. It reads package, name and
 * type from its intent, builds the matching AbstractTheme, sets the title and icon, and gates four
 * option checkboxes on what the theme provides. Unlike the fragment, it tests skin and font
 * availability as well, runs the apply directly in the click handler, and converts the wallpaper
 * with its own drawableToBitmap. Its EXTRA_* keys are the ones the list activities use to launch
 * it.
 */
package com.gardabex.win8.launcher.theme;

import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;

import java.io.IOException;

/**
 * An activity representing a single Theme detail screen, showing which parts
 * of the theme are available and applying the selected ones.
 */
public class ThemeDetailsActivity extends Activity {

	private String name;
	private String type;
	private String packageName;
	/**
	 * These keys hold the same strings as ThemeDetailActivity's, so extras written with either
	 * class's constants are read here.
	 */
	public static String EXTRA_TYPE = "com.anddoes.launcher.THEME_TYPE";
	public static String EXTRA_PACKAGE = "com.anddoes.launcher.THEME_PACKAGE_NAME";
	public static String EXTRA_NAME = "com.anddoes.launcher.THEME_NAME";

	private CheckBox iconPackCheckBox;
	private CheckBox skinCheckBox;
	private CheckBox fontCheckBox;
	private CheckBox wallPaperCheckBox;
	private Button applyButton;
	private Button secondButton;
	private Button thirdButton;
	private Button fourthButton;

	private AbstractTheme theme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme_detail);

		Intent localIntent = getIntent();
		if (localIntent == null) {
			finish();
		}
		this.packageName = localIntent.getStringExtra(EXTRA_PACKAGE);
		this.name = localIntent.getStringExtra(EXTRA_NAME);
		this.type = localIntent.getStringExtra(EXTRA_TYPE);

		// Same type-to-class mapping as ThemeDetailFragment, with WindowsIconPack as the fallback
		// for unknown or null types.
		if ("apex_theme".equals(type)) {
			theme = new ApexIconPack(this, packageName);
		} else if ("adw_theme".equals(type)) {
			theme = new ADWIconPack(this, packageName);
		} else if ("lp_theme".equals(type)) {
			theme = new FedeIconPack(this, packageName);
		} else if ("go_theme".equals(type)) {
			theme = new GoIconPack(this, packageName);
		} else {
			theme = new WindowsIconPack(this, packageName);
			this.name = theme.getName();
		}

		// Runs before the hasWallpaper check below.
		theme.loadWallpaper();

		setTitle(name);
		ActionBar actionBar = getActionBar();
		actionBar.setIcon(theme.getIcon());

		iconPackCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		skinCheckBox = (CheckBox) findViewById(R.id.checkBox2);
		fontCheckBox = (CheckBox) findViewById(R.id.checkBox3);
		wallPaperCheckBox = (CheckBox) findViewById(R.id.checkBox4);
		applyButton = (Button) findViewById(R.id.button1);
		applyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applyTheme();
			}
		});

		// The labels are set to the field names, replacing any text from the layout.
		iconPackCheckBox.setText("iconPackCheckBox");
		skinCheckBox.setText("skinCheckBox");
		fontCheckBox.setText("fontCheckBox");
		wallPaperCheckBox.setText("wallPaperCheckBox");

		if (iconPackCheckBox != null && !theme.hasIconPack()) {
			iconPackCheckBox.setChecked(false);
			iconPackCheckBox.setEnabled(false);
		}

		// Skin and font stay enabled whenever the theme reports them.
		if (skinCheckBox != null && !theme.hasSkin()) {
			skinCheckBox.setChecked(false);
			skinCheckBox.setEnabled(false);
		}
		if (fontCheckBox != null && !theme.hasFont()) {
			fontCheckBox.setChecked(false);
			fontCheckBox.setEnabled(false);
		}
		if (wallPaperCheckBox != null && !theme.hasWallpaper()) {
			wallPaperCheckBox.setChecked(false);
			wallPaperCheckBox.setEnabled(false);
		}
	}

	/**
	 * Called straight from the click listener, so all the work below runs on the UI thread.
	 */
	protected void applyTheme() {

		RuntimeProperty.THEME_NAME.setString(name);
		RuntimeProperty.THEME_PACKAGE.setString(packageName);
		RuntimeProperty.THEME_TYPE.setString(type);

		WindowsLauncherApplication.getApplication().setLauncherTheme(theme);

		if (wallPaperCheckBox.isChecked()) {

			int wallPaperID = theme.getWallpaperID();

			try {
				// On an IOException the trace is printed and the icon pack step still runs.
				Drawable wallPaper = theme.getDrawable(wallPaperID, 0);

				Bitmap drawableToBitmap = drawableToBitmap(wallPaper);

				WallpaperManager.getInstance(this).setBitmap(drawableToBitmap);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (iconPackCheckBox.isChecked()) {
			theme.loadAppFilter();
		}
	}

	/**
	 * A BitmapDrawable's own bitmap is returned as is. Any other drawable is drawn into a new
	 * ARGB_8888 bitmap at its intrinsic size, for example 1080×1920 takes 1080·1920·4 = 8,294,400
	 * bytes. Drawables with no intrinsic size report -1, which createBitmap rejects.
	 */
	protected Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			bitmap = bitmapDrawable.getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Bounds cover the whole canvas, so the drawable fills the new bitmap.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

}
