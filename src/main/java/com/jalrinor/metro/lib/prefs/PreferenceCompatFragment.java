/*
 * An empty support-library Fragment subclass that adds no members of its own.
 */
package com.jalrinor.metro.lib.prefs;

import android.support.v4.app.Fragment;

public class PreferenceCompatFragment extends Fragment {

}
