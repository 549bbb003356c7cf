/*
 * Home-screen account tile that shows a user name and picture, with a popup menu for wallpaper,
 * picture, community page and settings actions. init takes the name from HOME_USER_DISPLAYNAME or
 * else the device's Google account mail, inflates the layout, and loads the picture from the path
 * getThumbnailFileName builds. Without a stored picture it falls back to a default icon on the
 * system color. Visibility follows HOME_SHOWACCOUNT, because onVisibilityChanged forces it back to
 * that setting after any change.
 */
package com.gardabex.win8.launcher.views.general;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardabex.basic.utils.FileUtils;
import com.gardabex.basic.utils.GoogleUtils;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.prefs.SettingsActivity;
import com.gardabex.win8.launcher.utils.MyAdmin;

import java.io.File;
import java.io.IOException;

public class UserAccountView extends RelativeLayout {

	private View view;
	private DevicePolicyManager deviceManger;
	private ActivityManager activityManager;
	private ComponentName compName;
	private ImageView imageView;

	public UserAccountView(Context context) {
		super(context);

		init();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (RuntimeProperty.HOME_SHOWACCOUNT.getBoolean())
			this.setVisibility(VISIBLE);
		else
			this.setVisibility(GONE);
	}

	public UserAccountView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public UserAccountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {

		if (!isInEditMode()) {

			deviceManger = (DevicePolicyManager) getContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
			activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
			compName = new ComponentName(getContext(), MyAdmin.class);

			// Use the configured display name, falling back to the Google account mail
			String accountName = RuntimeProperty.HOME_USER_DISPLAYNAME.get().getString();
			if (TextUtils.isEmpty(accountName)) {
				String gmail = GoogleUtils.retrieveGoogleAccountMail(getContext());
				accountName = gmail;
			}

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (inflater != null) {

				// Inflated with this view as the root, so the returned view is this layout itself
				// and the click listener covers the whole tile.
				view = inflater.inflate(R.layout.view_useraccount, this);
				TextView userName = (TextView) view.findViewById(R.id.view_useraccount_name);
				userName.setText(accountName);
				// The font is read from the assets folder on each construction.
				Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/segoeuil.ttf");
				userName.setTypeface(tf);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showPopupMenu(v);
					}
				});
				imageView = (ImageView) view.findViewById(R.id.view_useraccount_icon);
			}

			String fileName = getThumbnailFileName(getContext());
			// A stored picture is shown on a transparent background; without one, the bundled user
			// icon sits on SYSTEM_COLOR.
			if (FileUtils.fileExists(fileName)) {
				File file = FileUtils.readFile(fileName);

				Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				imageView.setImageBitmap(bitmap);
				imageView.setBackgroundColor(Color.TRANSPARENT);
			} else {
				Log.d("UserAccountView", "No user picture available");
				imageView.setImageResource(R.drawable.user);
				imageView.setBackgroundColor(RuntimeProperty.SYSTEM_COLOR.getInt());
			}

			// Created with the visibility property and this view, and not stored here.
			new RuntimeVisibilityAdapter(RuntimeProperty.HOME_SHOWACCOUNT, this);
		}
	}

	private void showPopupMenu(View v) {

		PopupMenu popupMenu = new PopupMenu(getContext(), v);
		popupMenu.getMenuInflater().inflate(R.menu.account_popupmenu, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			public boolean onMenuItemClick(MenuItem item) {

				// Items are matched by id; each branch starts an activity or changes the wallpaper
				// directly.
				if (item.getItemId() == R.id.menu_account_wallpaper) {
					try {
						Intent intent = new Intent(Intent.ACTION_SET_WALLPAPER);
						getContext().startActivity(Intent.createChooser(intent, "Select Wallpaper"));
					} catch (Throwable e) {
						// Any failure to launch the chooser, such as no app handling
						// ACTION_SET_WALLPAPER, ends in a short toast (duration 0 is
						// LENGTH_SHORT).
						Toast.makeText(getContext(),
								"Ooops, something went wrong. Unable to change wallpaper on your device", 0).show();
					}
				} else if (item.getItemId() == R.id.menu_account_wallpaper_restore) {
					// Restores the wallpaper bundled with the app; a write failure is only
					// printed.
					Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
					WallpaperManager wpm = WallpaperManager.getInstance(getContext());
					try {
						wpm.setBitmap(icon);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (item.getItemId() == R.id.menu_account_popup_userpicture) {

					Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
					photoPickerIntent.setType("image/*");
					// The picker result returns to the activity with request code 7; with a
					// context that is not an activity, nothing starts.
					if (getContext() instanceof Activity)
						((Activity) getContext()).startActivityForResult(photoPickerIntent, 7);
				} else if (item.getItemId() == R.id.menu_account_community) {
					String googleCommunity = "https://community.example/launcher";
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleCommunity));
					getContext().startActivity(myIntent);
				} else if (item.getItemId() == R.id.menu_account_settings) {
					Intent intent = new Intent(getContext(), SettingsActivity.class);
					// NEW_TASK lets the settings screen start from a context that is not an
					// activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getContext().startActivity(intent);
				} else {
					// Unknown items just toast their title.
					Toast.makeText(getContext(), item.toString(), Toast.LENGTH_LONG).show();
				}

				// Every item counts as handled.
				return true;
			}
		});

		popupMenu.show();
	}

	/**
	 * Builds <external storage>/<app_name>/thumbnail.png and creates the folder as a side effect;
	 * the mkdirs result is not checked. Example: with storage at /sdcard and app_name Launcher,
	 * the result is /sdcard/Launcher/thumbnail.png.
	 */
	public static String getThumbnailFileName(Context context) {
		String mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mFileName += "/" + context.getString(R.string.app_name);

		File dir = new File(mFileName);
		dir.mkdirs();

		return mFileName += "/thumbnail.png";
	}
}
