package com.gardabex.basic.gui.views;

/**
 * Data to be used for drag & drop support
 * 
 */
public interface IDragDrop {

	// Append vertical or horizontal
	public static final int ORDERMODE_HORIZONTAL = 1, ORDERMODE_VERTICAL = 2;

	// Row etc wraps the content or takes the whole width / height
	public static final int STRECHMODE_WRAP = 1, STRECHMODE_MATCH = 2, STRECHMODE_STRETCH = 3;
	// Allows the user to rearrange items by click
	public static final int DRAGMODE_DRAGENABLED = 1, DRAGMODE_DRAGEDISABLED = 2;
	// Enables the animation while rearrangeing the items
	public static final int ANIMATION_ENABLED = 1, ANIMATION_DISABLED = 2;
	// Is the the item orientated to the left or the center
	public static final int ITEMORIENTATION_LEFT = 1, ITEMORIENTATION_CENTER = 2;
}
