package com.jalrinor.gui.material;

/**
 * A fragment that wants to see the back key before its activity handles it.
 */
public interface OnBackPressedListener {
	/**
	 * @return true when the press was consumed
	 */
	boolean onBackPressed();
}
