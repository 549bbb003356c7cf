package com.gardabex.basic.gui.widgets;

/**
 * Listener for the text being cleared. 
 */
public interface TextClearListener {

	/**
	 * Callback for when the text is cleared; it takes no arguments.
	 */
	void onTextCleared();
	
}
