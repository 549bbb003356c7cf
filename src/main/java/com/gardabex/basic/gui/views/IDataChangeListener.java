package com.gardabex.basic.gui.views;

/**
 * Is notified when an data element has changed
 * 
 * 
 */
public interface IDataChangeListener {

	/**
	 * Is called when the data of the change listener has changed. This only
	 * provides the event for the listener, it is not returing any new data
	 */
	public void onChangeEvent();

}
