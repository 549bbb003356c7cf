package com.jalrinor.basic.binding;

/**
 * {@link Property} whose default is a String.
 */
public class StringProperty extends Property {

	public StringProperty(String key, String defaultValue) {
		super(key, defaultValue);
	}
}
