/*
 * Holds named values in a map and tells registered listeners when a value changes. getProperty and
 * setProperty accept dotted paths: they resolve the first segment here and hand the rest to the
 * nested ModelObject stored under it. The typed getters wrap getProperty and fall back to a
 * default. Writing a plain name stores the value only when it differs from the current one and,
 * unless told not to, passes the name to firePropertyChange. That method calls the listeners kept
 * for the name and for the empty name. Equality and hash code come from the map contents.
 */
package com.jalrinor.basic.network.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class that contains just a map. All operations happen directly on this map. 
 * Thus, the local class maintains the data and acts like a table.
 */

public class ModelObject {

	public static final String OBJECT_PROPERTY_KEY = "property";
	private final Map<String, List<IObjectChangeListener>> changeListeners = new HashMap<String, List<IObjectChangeListener>>();

	private final HashMap<String, Object> properties = new HashMap<String, Object>();

	public ModelObject() {
		super();
	}

	/**
	 * Copies the values of mo, replacing each nested ModelObject with a recursive copy of plain
	 * ModelObject type. Other values are shared by reference, and listeners are not copied.
	 */
	public ModelObject(ModelObject mo) {
		super();
		
		
			for (Map.Entry<String, Object> entry : mo.properties.entrySet()) {
				Object value = entry.getValue();
				
				if (entry.getValue() instanceof ModelObject) {
					ModelObject mvalue = (ModelObject) entry.getValue();
					value = new ModelObject(mvalue);
				}
				
				
				properties.put(entry.getKey(), value);
			}
		
	}

	public Object getProperty(String property) {
		Object result;
	  	int idx = property.indexOf('.');
	  	
	   	if (idx>=0) {
	   		String myprop = property.substring(0,idx);
	   		String otherprop = property.substring(idx+1);
	   		// For "a.b.c", idx is 1, so "a" is read here and "b.c" is resolved by the nested
	   		// object. Any non-ModelObject along the way yields null.
	   		Object o = getProperty(myprop);
	   		
	   		if (o instanceof ModelObject) {
	   			ModelObject mo = (ModelObject) o;
	   			result = mo.getProperty(otherprop);
	   		} else {
	   			result = null;
	   		}
	   	} else {
	   		result = properties.get(property);
	   	}
	   	
	    return result;
	}


	public Boolean getBooleanProperty(String property) {
		Object value = getProperty(property);
		
		// A missing or non-Boolean value gives false rather than null.
		if (value instanceof Boolean) {
			value = (Boolean) value;
		} else {
			value = false;
		}

		return (Boolean) value;
	}
	
	public Long getLongProperty(String property) {
		Object value = getProperty(property);
		
		// Only a Long counts, so an Integer 5 and a missing value both return -1.
		if (value instanceof Long) {
			value = (Long) value;
		} else {
			value = -1L;
		}

		return (Long) value;
	}
	
	public void setProperty(String property, Object value) {
		setProperty(property, value, true);
	}

	public void setProperty(String property, Object value, boolean notify) {
		int idx = property.indexOf('.');
	  	
	   	if (idx>=0) {
	   		String myprop = property.substring(0,idx);
	   		String otherprop = property.substring(idx+1);
	   		Object o = getProperty(myprop);
	   		
	   		if (o instanceof ModelObject) {
	   			ModelObject mo = (ModelObject) o;
	   			mo.setProperty(otherprop, value, notify);
	   		}
	   	} else {
	   		Object old = properties.get(property);
	   		
	   		// When the old and new values are equal, both the write and the event are skipped, so
	   		// resetting a property to its current value notifies nobody.
	   		if (!ObjectUtils.EqualsNullSafe(old,value)) {
		   		properties.put(property, value);
			    
			    if (notify) {
			    	firePropertyChange(property);	
			    }
	   		}
	   	}
	}

	/**
	 * Registers l once under each given name. Each call goes through the two-argument overload, so
	 * a null listener throws.
	 */
	public void addOnChangeListener(IObjectChangeListener l, String... propertys) {
		for (String string : propertys) {
			addOnChangeListener(string, l);
		}
	}
	public void addOnChangeListener(String property, IObjectChangeListener l) {
		if (l == null)
			throw new IllegalArgumentException(
					"Change listener may not be null.");
		List<IObjectChangeListener> list = changeListeners.get(property);
		if (list == null) {
			list = new ArrayList<IObjectChangeListener>();
			changeListeners.put(property, list);
		}
		list.add(l);
	}

	public void removeOnChangeListener(IObjectChangeListener l) {
		for (Map.Entry<String, List<IObjectChangeListener>> e : changeListeners.entrySet()) {
			List<IObjectChangeListener> list = e.getValue();
			// List.remove drops only the first occurrence in each list, so a listener added twice
			// under one name stays registered once.
			list.remove(l);
		}
	}

	public void removeOnChangeListener(String property, IObjectChangeListener l) {
		List<IObjectChangeListener> e = changeListeners.get(property);
		if (e != null) e.remove(l);
	}
	
	public List<IObjectChangeListener> getListeners() {
		List<IObjectChangeListener> listeners = new ArrayList<IObjectChangeListener>();
		for (Map.Entry<String, List<IObjectChangeListener>> x : changeListeners.entrySet()) {
			listeners.addAll(x.getValue());
		}
		return Collections.unmodifiableList(listeners);
	}


	
	
	public List<String> getProperties() {
		return new ArrayList<String>(properties.keySet());
	}
	
	
	protected void firePropertyChange(String... props) {

		for (String prop : props) {
			
			
			ArrayList<IObjectChangeListener> listeners = new ArrayList<IObjectChangeListener>();
			List<IObjectChangeListener> l = changeListeners.get(prop);
			
			if (l != null) {
				listeners.addAll(l);
			}
			List<IObjectChangeListener> globalListeners = changeListeners.get("");
			
			if (globalListeners != null) {
				listeners.addAll(globalListeners);
			}
			
			ObjectChangeEvent oce = new ObjectChangeEvent();
			oce.setObject(this);
			oce.getInfo().put(OBJECT_PROPERTY_KEY, prop);
		
			int cnt = 0;
			// Iterates over a copy so a listener may register or unregister during onChange. All
			// listeners for one name share the same event.
			for (IObjectChangeListener listener : new ArrayList<IObjectChangeListener>(listeners)) {
				listener.onChange(oce);
				cnt++;
			}
			
			if (cnt > 0) {
				Log.v("TAG", "Notified " + cnt + " listeners over property '" + prop + "' change of object " + System.identityHashCode(this) + ".");
			}
		}
	}
	
	@Override
	public String toString() {
		return properties.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash follows the map contents, so changing a ModelObject held in a HashSet or used
		// as a HashMap key hides it from lookups. AbstractEntity replaces this method and equals
		// with identity.
		result = prime * result
				+ ((properties == null) ? 0 : properties.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The classes must match exactly, so a ModelObject never equals an instance of a subclass,
		// even with the same values.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ModelObject other = (ModelObject) obj;
		if (properties == null) {
			if (other.properties != null) {
				return false;
			}
		} else if (!properties.equals(other.properties)) {
			return false;
		}
		return true;
	}
}
