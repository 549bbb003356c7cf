/*
 * Lets callers start an activity for a result through the implementer.
 */
package com.jalrinor.metro.lib;

import android.content.Intent;

public interface IActivityResultCallback {
    void startActivityForResult(Intent intent, int requestCode);

}
