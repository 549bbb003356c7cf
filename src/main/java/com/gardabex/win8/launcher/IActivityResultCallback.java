package com.gardabex.win8.launcher;

import android.content.Intent;

/**
 * Activity's own startActivityForResult already satisfies this contract.
 */
public interface IActivityResultCallback {
    void startActivityForResult(Intent intent, int requestCode);

}
