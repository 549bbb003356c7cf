package com.jalrinor.gui.material;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments shown by a {@link MaterialActivity}.
 */
public class MaterialFragment extends Fragment {
}
