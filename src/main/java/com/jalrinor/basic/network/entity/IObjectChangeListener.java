package com.jalrinor.basic.network.entity;

/**
 * Interface to register for events that get fired
 * when changes to the enclosing classes 
 * occur. 
 *  
 */
public interface IObjectChangeListener {

	/**
	 * This method is triggered when 
	 * the state of just one of a whole lot of objects 
	 * changes.
	 */
	void onChange(ObjectChangeEvent ce);
	
}
