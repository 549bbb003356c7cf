package com.jalrinor.metro.lib.power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.jalrinor.metro.lib.views.general.WinWatch;

public class PowerConnectionReceiver extends BroadcastReceiver {

	/**
	 * Receives "change battery" from intent to update the
	 * related view in home-layout
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// Hands the whole battery broadcast to WinWatch; this receiver keeps no state of its own.
		WinWatch.checkBatteryLevel(intent);

	}
}
