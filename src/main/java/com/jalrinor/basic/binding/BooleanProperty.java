package com.jalrinor.basic.binding;

/**
 * {@link Property} whose default is a Boolean.
 */
public class BooleanProperty extends Property {

	public BooleanProperty(String key, Boolean defaultValue) {
		super(key, defaultValue);
	}
}
