package com.jalrinor.metro.lib;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.StrictPolicy;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.weather.IWeatherLoading;
import com.jalrinor.gui.image.ImageFetcher;
import com.jalrinor.gui.material.MaterialActivity;
import com.jalrinor.gui.material.account.GoogleAccountAdapter;
import com.jalrinor.gui.material.account.IAccountAdapter;
import com.jalrinor.gui.material.util.LoginAndAuthHelper;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.data.TileSQLTable;
import com.jalrinor.metro.lib.license.WinLicenseCheckerCallback;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.utils.FastBitmapDrawable;
import com.jalrinor.metro.lib.utils.TileUtils;
import com.jalrinor.metro.lib.views.general.UserAccountView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the launcher's activities: the app widget host, the account shown in the user tile, the
 * licence check, and the results of the widget, user picture and weather plugin requests.
 */
public class MetroActivity extends MaterialActivity {
	private static final String TAG = Logger.makeLogTag(MetroActivity.class);

	protected AppWidgetHost appWidgetHost;

	protected AppWidgetManager appWidgetManager;

	/**
	 * Never null: until a signed-in account is known it is the active device account.
	 */
	protected IAccountAdapter accountAdapter;

	private boolean paused;

	private LicenseChecker licenseChecker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appWidgetManager = AppWidgetManager.getInstance(this);
		appWidgetHost = new AppWidgetHost(this, getWidgetHostID());
		accountAdapter = new GoogleAccountAdapter(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (licenseChecker != null) {
			licenseChecker.onDestroy();
		}
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * The one host id under which every widget of the launcher is allocated and shown.
	 */
	protected int getWidgetHostID() {
		return MetroLauncherLibApplication.APPWIDGET_HOST_ID;
	}

	public AppWidgetHost getAppWidgetHost() {
		return appWidgetHost;
	}

	public IAccountAdapter getAccountAdapter() {
		return accountAdapter;
	}

	public ImageFetcher getImageFetcher() {
		return null;
	}

	public FastBitmapDrawable createIconDrawable(Bitmap bitmap) {
		return new FastBitmapDrawable(bitmap);
	}

	protected boolean needLicenseCheck() {
		return true;
	}

	/**
	 * Asks the licence server, when this installation needs it; the answer goes to
	 * {@link WinLicenseCheckerCallback}.
	 */
	protected void checkLicense() {
		if (needLicenseCheck()) {
			if (licenseChecker == null) {
				licenseChecker = new LicenseChecker(this, new StrictPolicy(), null);
			}
			licenseChecker.checkAccess(new WinLicenseCheckerCallback(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case MetroLauncherLibApplication.REQUEST_PICK_APPWIDGET:
			case MetroLauncherLibApplication.REQUEST_BIND_APPWIDGET:
			case MetroLauncherLibApplication.REQUEST_CREATE_APPWIDGET:
				onWidgetResult(requestCode, resultCode, data);
				break;
			case MetroLauncherLibApplication.SELECT_PICTURE:
				if (resultCode == RESULT_OK && data != null && data.getData() != null) {
					saveUserPicture(data);
				}
				break;
			case MetroLauncherLibApplication.WEATHER_REQUEST:
				if (resultCode == RESULT_OK && data != null) {
					RuntimeProperty.WEATHER_LOCATION.get().setString(data.getStringExtra(IWeatherLoading.INTENT_LOCATION));
					RuntimeProperty.WEATHER_IMAGE.get().setString(data.getStringExtra(IWeatherLoading.INTENT_IMAGE));
					RuntimeProperty.WEATHER_DATA.get().setString(data.getStringExtra(IWeatherLoading.INTENT_DATA));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A picked or bound widget goes to its configuration activity when it has one; a configured
	 * widget, or one without configuration, becomes a tile. A refused or cancelled request frees
	 * the widget id.
	 */
	private void onWidgetResult(int requestCode, int resultCode, Intent data) {
		int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
		if (appWidgetId == -1) {
			return;
		}
		if (resultCode != RESULT_OK) {
			appWidgetHost.deleteAppWidgetId(appWidgetId);
			return;
		}
		AppWidgetProviderInfo info = appWidgetManager.getAppWidgetInfo(appWidgetId);
		if (requestCode != MetroLauncherLibApplication.REQUEST_CREATE_APPWIDGET && info != null && info.configure != null) {
			Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			intent.setComponent(info.configure);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			startActivityForResult(intent, MetroLauncherLibApplication.REQUEST_CREATE_APPWIDGET);
			return;
		}
		try {
			MetroLauncherLibApplication application = (MetroLauncherLibApplication) getApplication();
			TileSQLTable tileTable = application.getDatasource().getTileTable();
			TileEntity entity = TileUtils.createNewTile(this);
			entity.setTType(Long.valueOf(TileEntity.TYPE_WIDGET));
			entity.setTContent("" + appWidgetId);
			entity.setSize(TileEntity.SIZE_XLARGE);
			tileTable.addData(entity);
		} catch (Throwable t) {
			Logger.e(TAG, t.getMessage(), t);
		}
		sendBroadcast(new Intent(MetroLauncherLibApplication.HOME_UPDATE_INTENT));
	}

	/**
	 * Copies the picked image to the user tile's picture file and lets the shown fragment refresh
	 * the account.
	 */
	private void saveUserPicture(Intent data) {
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(UserAccountView.getThumbnailFileName(this));
			try {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
			} finally {
				in.close();
				out.close();
			}
		} catch (Throwable t) {
			Logger.e(TAG, t.getMessage(), t);
			return;
		}
		Fragment fragment = getCurrentFragment();
		if (fragment instanceof LoginAndAuthHelper.Callbacks) {
			((LoginAndAuthHelper.Callbacks) fragment).onPlusInfoLoaded(null);
		}
	}
}
