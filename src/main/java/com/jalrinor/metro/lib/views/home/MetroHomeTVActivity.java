/*
 * Declares a separate activity type that inherits all behaviour from MetroHomeActivity unchanged.
 */
package com.jalrinor.metro.lib.views.home;

import com.jalrinor.metro.lib.MetroHomeActivity;

public class MetroHomeTVActivity extends MetroHomeActivity {

}
