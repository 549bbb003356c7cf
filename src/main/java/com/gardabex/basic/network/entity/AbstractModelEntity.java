/*
 * Keeps an entity's values in a string-keyed map and notifies listeners when one is set. Dotted
 * names reach into nested ModelObject values, so reading or writing "address.city" is handed to
 * the object stored under "address". Listeners are kept per property name, and those under the
 * empty name hear about every property. Setting a plain name stores the value and then calls
 * firePropertyChange, which builds one event per name.
 */
package com.gardabex.basic.network.entity;

import com.jalrinor.basic.network.entity.AbstractEntity;
import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ModelObject;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AbstractModelEntity extends AbstractEntity {

	
	public static final String OBJECT_PROPERTY_KEY = "property";
	/**
	 * Maps each property name to its listeners, and the empty-string key holds listeners for all
	 * properties. A list stays in the map even after it is emptied.
	 */
	private final Map<String, List<IObjectChangeListener>> changeListeners = new HashMap<String, List<IObjectChangeListener>>();

	private final HashMap<String, Object> properties = new HashMap<String, Object>();

	public Object getProperty(String property) {
		Object result;
	  	// Only the first dot splits the name, so "a.b.c" reads "a" here and passes "b.c" on for
	  	// the nested object to split again. A null name throws NullPointerException here.
	  	int idx = property.indexOf('.');
	  	
	   	if (idx>=0) {
	   		String myprop = property.substring(0,idx);
	   		String otherprop = property.substring(idx+1);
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

	public void setProperty(String property, Object value) {
		int idx = property.indexOf('.');
	  	
		// If the first segment is missing or is not a ModelObject, the write is dropped without
		// error. For a nested write, events fire only on the nested object's listeners.
		if (idx>=0) {
	   		String myprop = property.substring(0,idx);
	   		String otherprop = property.substring(idx+1);
	   		Object o = getProperty(myprop);
	   		
	   		if (o instanceof ModelObject) {
	   			ModelObject mo = (ModelObject) o;
	   			mo.setProperty(otherprop, value);
	   		}
	   	} else {
	   		// There is no equality check here, so storing the same value again still notifies
	   		// listeners.
	   		properties.put(property, value);
		    firePropertyChange(property);
	   	}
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
				// A listener registered both under this name and under "" is called twice.
				// Iterating over a copy lets callbacks add or remove listeners without disturbing
				// the loop.
				for (IObjectChangeListener listener : new ArrayList<IObjectChangeListener>(listeners)) {
					listener.onChange(oce);
					cnt++;
				}
				
				if (cnt > 0) {
					Log.v("TAG", "Notified " + cnt + " listeners over property '" + prop + "' change of object " + System.identityHashCode(this) + ".");
				}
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
}
