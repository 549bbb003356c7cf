package com.jalrinor.basic.binding;

/**
 * {@link Property} whose default is a Float.
 */
public class FloatProperty extends Property {

	public FloatProperty(String key, Float defaultValue) {
		super(key, defaultValue);
	}
}
