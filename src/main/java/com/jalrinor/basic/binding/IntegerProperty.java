package com.jalrinor.basic.binding;

/**
 * {@link Property} whose default is a Integer.
 */
public class IntegerProperty extends Property {

	public IntegerProperty(String key, Integer defaultValue) {
		super(key, defaultValue);
	}
}
