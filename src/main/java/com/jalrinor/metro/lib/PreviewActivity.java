/*
 * Each static show overload clears the shared static targets, stores one target and its context,
 * passes the display text (plus an image resource for tiles) as extras, and starts the activity.
 * onCreate picks the icon from whichever target is set and a random colour from the application
 * palette. It then posts a one-second callback that launches the target through the stored context
 * unless the activity has already finished or been destroyed.
 */
package com.jalrinor.metro.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.metro.lib.launcher.AppInfo;
import com.jalrinor.metro.lib.tile.bean.ContactBean;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.metro.lib.utils.IntentUtils;
import com.jalrinor.win8.lib.R;

import java.util.List;

/**
 * A full-screen coloured splash with the icon and name of what the user tapped; after one second it
 * launches it and finishes.
 */
public class PreviewActivity extends MetroActivity {

	/**
	 * Static state is shared by all instances, and resetData leaves at most one target set. A
	 * second show call before the delay ends overwrites what the pending callback will launch.
	 */
	private static Context lastContext;

	private static BasicApplicationTiles lastTile;

	private static ResolveInfo lastInfo;

	private static ApplicationInfo lastApp;

	private static AppInfo lastAppInfo;

	private static ContactBean lastContact;

	public static String IMAGE_RESSOURCE = "image";
	public static String TEXT = "text";
	/**
	 * Set by finish and onDestroy so that a callback still pending does not launch anything after
	 * the activity has gone.
	 */
	private boolean stopped = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so these calls come before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		overridePendingTransition(R.anim.grow_from_bottom, R.anim.scale_from_center);

		View content = (View) findViewById(R.id.activity_preview_content_container);

		// full random color
		List<Integer> colors = ((MetroLauncherLibApplication) getApplication()).getColors();
		// Math.random is below 1, so the index lies between 0 and size − 1; for example, with 5
		// colours and a random value of 0.99 the index is 4.
		int index = (int) (Math.random() * colors.size());

		int newColor = colors.get(index);
		content.setBackgroundColor(newColor);

		Bundle extra = getIntent().getExtras();

		ImageView image = (ImageView) findViewById(R.id.activity_preview_image);

		// Only the tile overload puts an image resource extra, so the tile case falls through to
		// the final else branch.
		if (lastAppInfo != null) {
			image.setImageBitmap(lastAppInfo.iconBitmap);
		} else if (lastContact != null) {
			image.setImageResource(R.drawable.user);
		} else if (lastApp != null) {
			image.setImageDrawable(lastApp.getIcon());
		} else if (lastInfo != null) {
			image.setImageDrawable(lastInfo.activityInfo.loadIcon(getPackageManager()));
		} else {

			image.setImageResource(extra.getInt(IMAGE_RESSOURCE));
		}

		TextView text = (TextView) findViewById(R.id.activity_preview_name);
		text.setText(extra.getString(TEXT));
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (stopped == false) {

					try {
						// Launches with the context passed to show, not with this activity.
						Context context = lastContext;
						// This check order differs from the icon order above, but because
						// resetData leaves only one target set, only one branch can match.
						if (lastTile != null) {
							lastTile.performClick(context);
						} else if (lastInfo != null) {
							IntentUtils.startIntentLauncher(context, lastInfo);
						} else if (lastApp != null) {
							IntentUtils.startIntentLauncher(context, lastApp.getIntent());
						} else if (lastAppInfo != null) {
							IntentUtils.startIntentLauncher(context, lastAppInfo);
						} else if (lastContact != null) {
							lastContact.performClick(context);
						}
					} catch (Throwable t) {
						Toast.makeText(PreviewActivity.this, "Oops, something went wrong", Toast.LENGTH_SHORT).show();
						t.printStackTrace();
					}
					// Finishes even when the launch threw, after the toast is shown.
					finish();
				}
			}
		}, 1000L);

	}

	@Override
	protected void onDestroy() {
		stopped = true;
		super.onDestroy();
	}

	@Override
	public void finish() {
		stopped = true;
		super.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	public static void show(Context context, BasicApplicationTiles tile) {
		resetData(context);
		lastTile = tile;
		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra(IMAGE_RESSOURCE, tile.getSymbolImage());
		intent.putExtra(TEXT, tile.getDescription(context));
		context.startActivity(intent);
	}

	/**
	 * Any result returned to this activity also ends the preview.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
	}

	/**
	 * Clears every target so that only the one set by the calling overload remains.
	 */
	protected static void resetData(Context context) {
		lastContext = context;
		lastTile = null;
		lastInfo = null;
		lastApp = null;
		lastAppInfo = null;
		lastContact = null;
	}

	public static void show(Context context, ResolveInfo info) {
		resetData(context);
		lastInfo = info;

		Intent intent = new Intent(context, PreviewActivity.class);
		CharSequence text = info.activityInfo.loadLabel(context.getPackageManager());
		intent.putExtra(TEXT, TextUtils.toEmptyNullable(text));
		context.startActivity(intent);
	}

	public static void show(Context context, ApplicationInfo data) {
		resetData(context);
		lastApp = data;

		Intent intent = new Intent(context, PreviewActivity.class);
		CharSequence text = data.getTitle();
		intent.putExtra(TEXT, TextUtils.toEmptyNullable(text));
		context.startActivity(intent);
	}

	public static void show(Context context, AppInfo data) {
		resetData(context);
		lastAppInfo = data;

		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra(TEXT, TextUtils.toEmptyNullable(data.title));
		context.startActivity(intent);
	}

	public static void show(Context context, ContactBean contact) {
		resetData(context);
		lastContact = contact;

		Intent intent = new Intent(context, PreviewActivity.class);
		intent.putExtra(TEXT, TextUtils.toEmptyNullable(contact.getName()));
		context.startActivity(intent);
	}

}
