package com.jalrinor.gui.swipe;

import android.util.Log;

/**
 * Default listener in which every direction is enabled and each swipe callback only logs.
 * Subclasses override only the callbacks they need.
 */
public class SwipeAdapter implements ISwipeListener {
	
	static final String logTag = "SwipeAdapter";
	private boolean botEnabled;
	private boolean rightEnabled;
	private boolean leftEnabled;
	private boolean topEnabled;

	public SwipeAdapter() {
		// init() is overridable and called from the constructor. An override therefore runs before
		// the subclass's own field initialisers.
		init();
	}
	
	protected void init()
	{
		// All four directions start enabled. To turn some off, override init() or call the
		// setters.
		setLeftEnabled(true);
		setRightEnabled(true);
		setBotEnabled(true);
		setTopEnabled(true);
	}
	
	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#onRightToLeftSwipe()
	 */
	@Override
	public void onRightToLeftSwipe() {
		// Only writes a debug log. Override to react to the swipe.
		Log.d(logTag, "RightToLeftSwipe!");
	}
	
	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#onLeftToRightSwipe()
	 */
	@Override
	public void onLeftToRightSwipe() {
		Log.d(logTag, "LeftToRightSwipe!");
	}
	
	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#onTopToBottomSwipe()
	 */
	@Override
	public void onTopToBottomSwipe() {
		Log.d(logTag, "onTopToBottomSwipe!");
	}
	
	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#onBottomToTopSwipe()
	 */
	@Override
	public void onBottomToTopSwipe() {
		Log.d(logTag, "onBottomToTopSwipe!");
		
	}

	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#isLeftEnabled()
	 */
	@Override
	public boolean isLeftEnabled() {
		return leftEnabled;
	}

	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#isRightEnabled()
	 */
	@Override
	public boolean isRightEnabled() {
		return rightEnabled;
	}

	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#isTopEnabled()
	 */
	@Override
	public boolean isTopEnabled() {
		return topEnabled;
	}

	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#isBotEnabled()
	 */
	@Override
	public boolean isBotEnabled() {
		return botEnabled;
	}

	/* (non-Javadoc)
	 * @see com.jalrinor.gui.swipe.ISwipeListener#hideViews()
	 */
	@Override
	public void hideViews() {
		
	}

	/**
	 * @param botEnabled the botEnabled to set
	 */
	public void setBotEnabled(boolean botEnabled) {
		// Setters take effect on the next is*Enabled read and do no validation.
		this.botEnabled = botEnabled;
	}

	/**
	 * @param rightEnabled the rightEnabled to set
	 */
	public void setRightEnabled(boolean rightEnabled) {
		this.rightEnabled = rightEnabled;
	}

	/**
	 * @param leftEnabled the leftEnabled to set
	 */
	public void setLeftEnabled(boolean leftEnabled) {
		this.leftEnabled = leftEnabled;
	}

	/**
	 * @param topEnabled the topEnabled to set
	 */
	public void setTopEnabled(boolean topEnabled) {
		this.topEnabled = topEnabled;
	}

}
