package com.jalrinor.metro.lib.views.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import java.util.Date;

/**
 * Clock panel of the start screen and the desktop: time, date (WATCH_DISPLAY) and battery level
 * (WATCH_BATTERY_SHOWMODE), aligned left or right (WATCH_ORIENTATION); shown and hidden with the
 * charm bar as WATCH_BEHAVIOR says.
 */
public class WinWatch extends LinearLayout {

	/** Values of watch_orientation. */
	public static final String WATCH_ORIENTATION_LEFT = "left";
	public static final String WATCH_ORIENTATION_RIGHT = "right";
	/** Value of watch_behaviour: shown only with the charm bar. */
	public static final String WATCH_BEHAVE_SIDEBAR = "sidebar";
	/** Value of watch_display: weekday, day and month name; any other value gives the short numeric date. */
	public static final String WATCH_DISPLAY_MONTH = "month";

	private static final long FADE_DURATION = 200;

	private TextView timeView;
	private TextView dateView;
	private TextView batteryView;

	private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			refresh();
		}
	};

	/** Kept in a field: properties hold their listeners weakly. */
	private final IObjectChangeListener settingsListener = new IObjectChangeListener() {
		@Override
		public void onChange(final ObjectChangeEvent e) {
			refresh();
			refreshPosition();
		}
	};

	public WinWatch(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_watch, this);
		timeView = (TextView) findViewById(R.id.watch_time);
		dateView = (TextView) findViewById(R.id.watch_date);
		batteryView = (TextView) findViewById(R.id.watch_battery);
		RuntimeProperty.WATCH_BATTERY_PERCENT.get().addListener(settingsListener);
		RuntimeProperty.WATCH_DISPLAY.get().addListener(settingsListener);
		RuntimeProperty.WATCH_BATTERY_SHOWMODE.get().addListener(settingsListener);
		RuntimeProperty.WATCH_ORIENTATION.get().addListener(settingsListener);
		refresh();
		refreshPosition();
	}

	/**
	 * Stores the level and status of a battery broadcast in WATCH_BATTERY_PERCENT and WATCH_BATTERY
	 * and tells the watches. A null intent (no sticky broadcast yet) changes nothing.
	 */
	public static void checkBatteryLevel(final Intent intent) {
		if (intent == null) {
			return;
		}
		final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		if (level < 0 || scale <= 0) {
			return;
		}
		RuntimeProperty.WATCH_BATTERY.get().setInt(intent.getIntExtra(BatteryManager.EXTRA_STATUS,
				BatteryManager.BATTERY_STATUS_UNKNOWN));
		RuntimeProperty.WATCH_BATTERY_PERCENT.get().setInt(level * 100 / scale);
		RuntimeProperty.WATCH_BATTERY_PERCENT.notifyListeners();
	}

	/**
	 * Writes the current time, date and battery level into the watch.
	 */
	public void refresh() {
		final Context context = getContext();
		final Date now = new Date(System.currentTimeMillis());
		timeView.setText(DateFormat.getTimeFormat(context).format(now));
		if (WATCH_DISPLAY_MONTH.equals(RuntimeProperty.WATCH_DISPLAY.get().getString())) {
			dateView.setText(DateFormat.format("EEEE\nd MMMM", now));
		} else {
			dateView.setText(DateFormat.getDateFormat(context).format(now));
		}
		if (RuntimeProperty.WATCH_BATTERY_SHOWMODE.get().getInt() == 0) {
			final int percent = RuntimeProperty.WATCH_BATTERY_PERCENT.get().getInt();
			final int status = RuntimeProperty.WATCH_BATTERY.get().getInt();
			final boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
					|| status == BatteryManager.BATTERY_STATUS_FULL;
			batteryView.setText(context.getString(charging ? R.string.watch_battery_charging
					: R.string.watch_battery, percent));
			batteryView.setVisibility(View.VISIBLE);
		} else {
			batteryView.setVisibility(View.GONE);
		}
	}

	/**
	 * Aligns the watch to the left or right edge as WATCH_ORIENTATION says.
	 */
	public void refreshPosition() {
		final boolean right = WATCH_ORIENTATION_RIGHT.equals(RuntimeProperty.WATCH_ORIENTATION.get().getString());
		setGravity((right ? Gravity.RIGHT : Gravity.LEFT) | Gravity.BOTTOM);
	}

	/**
	 * Fades the watch in.
	 */
	public void show() {
		refresh();
		animate().cancel();
		if (getVisibility() != View.VISIBLE) {
			setAlpha(0f);
			setVisibility(View.VISIBLE);
		}
		animate().alpha(1f).setDuration(FADE_DURATION).start();
	}

	/**
	 * Fades the watch out; it keeps its place in the layout.
	 */
	public void hide() {
		animate().cancel();
		animate().alpha(0f).setDuration(FADE_DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				setVisibility(View.INVISIBLE);
			}
		}).start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		getContext().registerReceiver(timeReceiver, filter);
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().unregisterReceiver(timeReceiver);
		super.onDetachedFromWindow();
	}
}
