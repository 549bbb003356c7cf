package com.jalrinor.metro.lib.data;

import com.jalrinor.basic.network.entity.AbstractEntity;

/**
 * One group (column of tiles) of the start screen. The name is kept as the model property "name",
 * so the group title can be bound to it.
 */
public class TileGroupEntity extends AbstractEntity {

	public static final String PROPERTY_NAME = "name";

	private Boolean locked = Boolean.FALSE;

	public String getName() {
		return (String) getProperty(PROPERTY_NAME);
	}

	public void setName(String name) {
		setProperty(PROPERTY_NAME, name);
	}

	public Boolean getLocked() {
		return locked;
	}

	public void setLocked(Boolean locked) {
		this.locked = locked;
	}
}
