package com.jalrinor.metro.lib.data;

import com.jalrinor.basic.network.entity.AbstractEntity;

/**
 * Database representation of an application on the device.
 * 
 */
public class ApplicationInfoEntity extends AbstractEntity {

	/**
	 * Starts at 0, and hidden starts at false, until assigned.
	 */
	private int used;

	private boolean hidden;
}
