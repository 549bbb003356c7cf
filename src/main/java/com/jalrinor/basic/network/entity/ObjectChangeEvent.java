package com.jalrinor.basic.network.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Event handed to an {@link IObjectChangeListener}: the object that changed and extra information
 * about the change.
 */
public class ObjectChangeEvent {

	private Object object;
	private final Map<String, Object> info = new HashMap<String, Object>();

	public ObjectChangeEvent() {
	}

	public ObjectChangeEvent(Object src) {
		this.object = src;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Map<String, Object> getInfo() {
		return info;
	}
}
