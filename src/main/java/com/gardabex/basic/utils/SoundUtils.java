/*
 * Switches the device between a silent and a normal sound profile in one call. It sets the ringer
 * mode, mutes or unmutes five audio streams (system, notification, alarm, ring and music), sets
 * ringer and notification vibration, and writes haptic feedback into system settings. Each step is
 * logged under its own tag.
 */
package com.gardabex.basic.utils;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.Log;

public class SoundUtils {

    /**
     * True applies the silent profile and false the normal one. Both branches touch the same
     * settings in the same order, but false writes fixed normal values rather than restoring what
     * was set before the device was muted.
     */
    public static void mute(Context context, boolean muteOn) {


        AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (muteOn) {
            Log.i("onToggleIsChecked", "ToggleClick Is On");
            amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            Log.i("RINGER_MODE_SILENT", "Set to true");
            amanager.setStreamMute(AudioManager.STREAM_SYSTEM, true);
            Log.i("STREAM_SYSTEM", "Set to true");
            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            Log.i("STREAM_NOTIFICATION", "Set to true");
            amanager.setStreamMute(AudioManager.STREAM_ALARM, true);
            Log.i("STREAM_ALARM", "Set to true");
            amanager.setStreamMute(AudioManager.STREAM_RING, true);
            Log.i("STREAM_RING", "Set to true");
            amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            Log.i("STREAM_MUSIC", "Set to true");

            AudioManager aManager;
            // This flag is written to HAPTIC_FEEDBACK_ENABLED, so 0 turns touch vibration off.
            // Writing to Settings.System needs the app to hold write-settings permission.
            int deviceSilentFlag = 0;
            aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The ringer mode is set a second time, after the stream mutes, so silent is the last
            // ringer value written in this branch.
            aManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);

            // vibrationValue is 0 = deactivated
            int vibrationValue = AudioManager.VIBRATE_SETTING_OFF;
            // VIBRATE_TYPE_RINGER is 0 and
            // VIBRATE_TYPE_NOTIFICATION is 1
            amanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrationValue);
            // Vibration is turned off for both the ringer and notification types, so silent mode
            // does not fall back to vibrating.
            amanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, vibrationValue);

            // for haptic feedback (that vibration even when touching the buttons)
            Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, deviceSilentFlag);
        } else {
            Log.i("onToggleIsChecked", "ToggleClick Is Off");

            // The normal branch mirrors the silent one step for step, with each mute cleared.
            amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            Log.i(".RINGER_MODE_NORMAL", "Set to true");
            amanager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            Log.i("STREAM_SYSTEM", "Set to False");
            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            Log.i("STREAM_NOTIFICATION", "Set to False");
            amanager.setStreamMute(AudioManager.STREAM_ALARM, false);
            Log.i("STREAM_ALARM", "Set to False");
            amanager.setStreamMute(AudioManager.STREAM_RING, false);
            Log.i("STREAM_RING", "Set to False");
            amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            Log.i("STREAM_MUSIC", "Set to False");

            AudioManager aManager;
            // A value of 1 switches haptic feedback back on when the profile returns to normal.
            int deviceSilentFlag = 1;
            aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            // vibrationValue is 1 = activated
            int vibrationValue = AudioManager.VIBRATE_SETTING_ON;
            // VIBRATE_TYPE_RINGER is 0 and
            // VIBRATE_TYPE_NOTIFICATION is 1
            amanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, vibrationValue);
            amanager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION, vibrationValue);

            // for haptic feedback (that vibration even when touching the buttons)
            Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, deviceSilentFlag);
        }
        // This log line is written after either branch finishes.
        Log.i("onToggleClicked", "ToggleClick Event Ended");
    }
}
