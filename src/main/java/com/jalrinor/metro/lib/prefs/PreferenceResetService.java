package com.jalrinor.metro.lib.prefs;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.jalrinor.basic.binding.Property;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.win8.lib.R;

/**
 * Trial of the pro-only settings in a version without pro rights: started by
 * WinVersionUtils.showCustomValueServiceIfNeeded while such a setting differs from its default; after
 * {@link #DELAY_MILLIS} it sets them back, tells the user once per start (SHOW_RESET_BUY_DIALOG) and stops.
 */
public class PreferenceResetService extends Service {
	private static final String TAG = Logger.makeLogTag(PreferenceResetService.class);

	/** How long the pro-only settings may be tried. */
	static final long DELAY_MILLIS = 60 * 1000L;

	/** The pro-only settings, as RuntimeProperty.containsCustomValues() checks them. */
	private static final RuntimeProperty[] PRO = {RuntimeProperty.WATCH_ORIENTATION, RuntimeProperty.WATCH_BEHAVIOR,
			RuntimeProperty.SYSTEM_SYSTEMBAR, RuntimeProperty.SYSTEM_FULLSCREEN, RuntimeProperty.SYSTEM_ORIENTATION,
			RuntimeProperty.SYSTEM_OVERLAY, RuntimeProperty.HOME_SHOWACCOUNT, RuntimeProperty.HOME_SHOWWATCH,
			RuntimeProperty.HOME_SHOWRECENT};

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable reset = new Runnable() {
		@Override
		public void run() {
			if (RuntimeProperty.containsCustomValues()) {
				Logger.i(TAG, "Trial over, pro settings set back");
				for (RuntimeProperty pr : PRO) {
					Property p = pr.get();
					p.setValue(p.getDefaultValue());
				}
				if (RuntimeProperty.SHOW_RESET_BUY_DIALOG.get().getBoolean()) {
					RuntimeProperty.SHOW_RESET_BUY_DIALOG.get().setBoolean(false);
					Toast.makeText(getApplicationContext(), R.string.prefs_trial_reset, Toast.LENGTH_LONG).show();
				}
			}
			stopSelf();
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(reset);
		handler.postDelayed(reset, DELAY_MILLIS);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(reset);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
