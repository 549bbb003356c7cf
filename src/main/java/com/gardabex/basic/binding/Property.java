package com.gardabex.basic.binding;

import android.content.SharedPreferences;
import android.util.Log;

import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;

import java.util.Collections;
import java.util.List;

/**
 * Typed value stored under a key in the shared preferences, with change listeners.
 */
public abstract class Property {

    /**
     * Leaves the default null and writes nothing, so every isX check returns false for a property
     * built this way.
     */
    protected Property(String ref) {
        key = ref;
    }

    public abstract SharedPreferences getPreferences();

    private Object defaultValue;
    private final String key;

    /**
     * getPreferences() is called here, before any subclass constructor body runs, so it may only
     * rely on state that already exists at that point.
     */
    protected Property(String ref, Boolean defaultValue) {
        this.defaultValue = defaultValue;
        this.key = ref;
        // Writes the default only when the key is absent; a value already stored, even one of
        // another type, is kept.
        if (getPreferences().getAll().get(getKey()) == null) {
            setBoolean(defaultValue);
        }
    }

    protected Property(String ref, Float defaultValue) {
        this.defaultValue = defaultValue;
        this.key = ref;
        if (getPreferences().getAll().get(getKey()) == null) {
            setFloat(defaultValue);
        }
    }

    protected Property(String ref, Integer defaultValue) {
        this.defaultValue = defaultValue;
        this.key = ref;
        if (getPreferences().getAll().get(getKey()) == null) {
            setInt(defaultValue);
        }
    }

    protected Property(String ref, String defaultValue) {
        this.defaultValue = defaultValue;
        this.key = ref;
        if (getPreferences().getAll().get(getKey()) == null) {
            setString(defaultValue);
        }
    }

    public String getKey() {
        return key;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * commit() writes synchronously. No setter notifies listeners; callers must invoke
     * notifyListeners() themselves.
     */
    public void setString(String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(getKey(), value);
        editor.commit();
    }


    public void setFloat(Float value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(getKey(), value);
        editor.commit();
    }

    /**
     * A value that is not Integer, Float or Boolean is cast to String. Null also ends up in
     * setString, and any other type throws ClassCastException.
     */
    public void setValue(Object value) {
        if (value instanceof Integer) {
            setInt((Integer) value);
        } else if (value instanceof Float) {
            setFloat((Float) value);
        } else if (value instanceof Boolean) {
            setBoolean((Boolean) value);
        } else {
            setString((String) value);
        }
    }

    public void setInt(Integer value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(getKey(), value);
        editor.commit();
    }

    public void setBoolean(Boolean value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(getKey(), value);
        editor.commit();
    }

    public String getString() {
        String result;
        // A stored value of another type is converted with String.valueOf, so a missing key gives
        // the text "null", not a null reference.
        Object ref = getPreferences().getAll().get(getKey());
        if (ref instanceof String) {
            result = (String) ref;
        } else
            result = String.valueOf(ref);
        return result;
    }

    public String getString(String defaultValue) {
        String result = getPreferences().getString(getKey(), defaultValue);
        return result;
    }

    public float getFloat() {
        return getFloat(0.0f);
    }

    /**
     * String entries are parsed, e.g. "1.5" gives 1.5f, and a non-numeric string throws
     * NumberFormatException. With a null default, a non-string entry returns null.
     */
    public Float getFloat(Float defaultValue) {
        Object ref = getPreferences().getAll().get(getKey());
        Float currentValue = defaultValue;
        if (ref instanceof String) {
            currentValue = Float.valueOf((String) ref);
        } else {
            if (currentValue != null) {
                currentValue = getPreferences().getFloat(getKey(), defaultValue);
            }
        }

        return currentValue;
    }

    /**
     * Converts each stored type: floats round half up (2.5f gives 3), booleans give 1 or 0,
     * numeric strings are parsed, and a missing key gives 0.
     */
    public int getInt() {
        Object ref = getPreferences().getAll().get(getKey());

        Integer currentValue = -1;
        if (ref instanceof String) {
            currentValue = Integer.valueOf((String) ref);
        } else if (ref instanceof Float) {
            currentValue = Math.round((Float) ref);
        } else if (ref instanceof Boolean) {
            currentValue = (Boolean) ref ? 1 : 0;
        } else {
            currentValue = getPreferences().getInt(getKey(), 0);
        }
        return currentValue;
    }

    /**
     * Only a stored Boolean is returned as is. A missing key or any other type reads as true, and
     * any failure while reading reads as false.
     */
    public Boolean getBoolean() {
        Boolean currentValue;
        try {
            Object ref = getPreferences().getAll().get(getKey());
            if (ref instanceof Boolean) {
                currentValue = (Boolean) ref;
            } else {
                currentValue = true;
            }
        } catch (Throwable e) {
            currentValue = false;
        }
        return currentValue;
    }

    /**
     * Listeners are held only through soft references, so the caller must keep its own reference
     * or the listener can be dropped.
     */
    public void addListener(IObjectChangeListener logBox) {
        synchronized (eventListeners) {
            eventListeners.add(logBox);
        }
    }

    /**
     * The type checks look at the default value, not at what is currently stored.
     */
    public boolean isInteger() {
        return getDefaultValue() instanceof Integer;
    }

    public boolean isFloat() {
        return getDefaultValue() instanceof Float;
    }

    public boolean isString() {
        return getDefaultValue() instanceof String;
    }

    public boolean isBoolean() {
        return getDefaultValue() instanceof Boolean;
    }

    private final List<IObjectChangeListener> eventListeners = Collections.synchronizedList(new SoftList<IObjectChangeListener>());

    public void notifyListeners() {
        if (eventListeners == null || eventListeners.isEmpty()) {
            return;
        }
        Log.d("RuntimePropert","[" + getKey()+ "]: Notify "+eventListeners.size()+" listener " );

        // Iterates over a copy so listeners added during notification do not disturb the loop;
        // every listener gets its own new event.
        for (IObjectChangeListener listener : eventListeners.toArray(new IObjectChangeListener[eventListeners.size()])) {
            listener.onChange(new ObjectChangeEvent());
        }
    }
}
