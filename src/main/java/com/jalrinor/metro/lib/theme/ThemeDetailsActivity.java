/*
 * A plain-activity version of the theme detail screen. The intent's package, name and type choose
 * the theme class, and the title and action bar icon come from that theme. Each of the four option
 * boxes is unchecked and disabled when the theme lacks that feature. applyTheme runs straight from
 * the button's click handler. It stores the choice in runtime properties and installs the theme on
 * the application. Then, for each checked box, it sets the system wallpaper or loads the app
 * filter.
 */
package com.jalrinor.metro.lib.theme;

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

import com.jalrinor.basic.utils.Logger;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import java.io.IOException;

public class ThemeDetailsActivity extends Activity {
	private static final String TAG = Logger.makeLogTag(ThemeDetailsActivity.class);
	public static String EXTRA_TYPE = "com.anddoes.launcher.THEME_TYPE";
	public static String EXTRA_PACKAGE = "com.anddoes.launcher.THEME_PACKAGE_NAME";
	public static String EXTRA_NAME = "com.anddoes.launcher.THEME_NAME";

	private String name;
	private String packageName;
	private String type;
	private Button secondButton;
	private Button thirdButton;
	private Button helperButton;
	private Button applyButton;
	private CheckBox skinCheckBox, fontCheckBox, iconPackCheckBox, wallPaperCheckBox;
	private AbstractTheme theme;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_theme_detail);

		Intent intent = getIntent();
		// With no intent the activity finishes, and no field is set.
		if (intent == null) {
			finish();
		} else {
			packageName = intent.getStringExtra(EXTRA_PACKAGE);
			name = intent.getStringExtra(EXTRA_NAME);
			type = intent.getStringExtra(EXTRA_TYPE);

			// An unknown or missing type falls back to a Metro pack, whose own name replaces the
			// one from the intent.
			if ("apex_theme".equals(type)) {
				theme = new ApexIconPack(this, packageName);
			} else if ("adw_theme".equals(type)) {
				theme = new ADWIconPack(this, packageName);
			} else if ("lp_theme".equals(type)) {
				theme = new FedeIconPack(this, packageName);
			} else if ("go_theme".equals(type)) {
				theme = new GoIconPack(this, packageName);
			} else {
				theme = new MetroIconPack(this, packageName);
				name = theme.getName();
			}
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

			// Disable not supported theme features
			if (iconPackCheckBox != null) {
				if (theme.hasIconPack()) {
				} else {
					iconPackCheckBox.setChecked(false);
					iconPackCheckBox.setEnabled(false);
				}
			}

			// Each check leaves a supported box in its layout state and forces an unsupported one
			// off. As a result, applyTheme acts only on features the theme has.
			if (skinCheckBox != null) {
				if (theme.hasSkin()) {
				} else {
					skinCheckBox.setChecked(false);
					skinCheckBox.setEnabled(false);
				}
			}

			if (fontCheckBox != null) {
				if (theme.hasFont()) {
				} else {
					fontCheckBox.setChecked(false);
					fontCheckBox.setEnabled(false);
				}
			}

			if (wallPaperCheckBox != null) {
				if (theme.hasWallpaper()) {
				} else {
					wallPaperCheckBox.setChecked(false);
					wallPaperCheckBox.setEnabled(false);
				}
			}
		}
	}

	protected void applyTheme() {
		RuntimeProperty.THEME_NAME.get().setString(name);
		RuntimeProperty.THEME_PACKAGE.get().setString(packageName);
		RuntimeProperty.THEME_TYPE.get().setString(type);

		MetroLauncherLibApplication application = (MetroLauncherLibApplication) getApplication();
		application.setLauncherTheme(theme);

		// drawableToBitmap turns the wallpaper drawable into a bitmap. An IOException from
		// WallpaperManager is logged, and the icon-pack step still runs.
		if (wallPaperCheckBox.isChecked()) {
			int wallPaperID = theme.getWallpaperID();
			try {
				Drawable wallPaper = theme.getDrawable(wallPaperID, 0);
				Bitmap bitmap = drawableToBitmap(wallPaper);
				WallpaperManager.getInstance(this).setBitmap(bitmap);
			} catch (IOException e) {
				Logger.e(TAG, e.getMessage(), e);
			}
		}

		if (iconPackCheckBox.isChecked()) {
			theme.loadAppFilter();
		}
	}

	protected Bitmap drawableToBitmap(Drawable drawable) {
		// A BitmapDrawable's own bitmap is returned as it is, with no copy.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		// Render any other drawable onto a new bitmap of its intrinsic size
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

		// Expects a positive intrinsic width and height, since createBitmap rejects zero or
		// negative sizes. Example: a 200x100 drawable gets bounds 0,0,200,100 on a 200x100
		// ARGB_8888 bitmap and fills it completely.
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}
}
