package com.jalrinor.basic.binding;

/**
 * {@link Property} whose default is a Long.
 */
public class LongProperty extends Property {

	public LongProperty(String key, Long defaultValue) {
		super(key, defaultValue);
	}
}
