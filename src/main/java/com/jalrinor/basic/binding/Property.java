package com.jalrinor.basic.binding;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;

import java.util.Collections;
import java.util.List;

/**
 * Typed value stored under a key in the default shared preferences, with a default and change
 * listeners. The constructors only keep key and default: nothing is read or written before
 * {@link #setContext(Context)}.
 */
public class Property {

    /**
     * Leaves the default null, so every isX check returns false for a property built this way.
     */
    public Property(String ref) {
        key = ref;
    }

    private Object defaultValue;
    private final String key;
    private SharedPreferences preferences;

    protected Property(String ref, Object defaultValue) {
        this.defaultValue = defaultValue;
        this.key = ref;
    }

    /**
     * Binds the property to the default shared preferences of the application.
     */
    public void setContext(Context ctx) {
        preferences = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Writes the default only when the key is absent; a value already stored, even one of another
     * type, is kept.
     */
    public void applyDefaultValue() {
        if (defaultValue != null && !getPreferences().contains(getKey())) {
            setValue(defaultValue);
        }
    }

    private Object getStored() {
        return getPreferences().getAll().get(getKey());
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
     * A value that is not Integer, Long, Float or Boolean is cast to String. Null also ends up in
     * setString, which removes the key, and any other type throws ClassCastException.
     */
    public void setValue(Object value) {
        if (value instanceof Integer) {
            setInt((Integer) value);
        } else if (value instanceof Long) {
            setLong((Long) value);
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

    public void setLong(long value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(getKey(), value);
        editor.commit();
    }

    public String getString() {
        String result;
        // A stored value of another type is converted with String.valueOf; a missing key gives the
        // default (null stays null).
        Object ref = getStored();
        if (ref == null) {
            ref = defaultValue;
        }
        if (ref == null || ref instanceof String) {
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
        return getFloat(defaultValue instanceof Float ? (Float) defaultValue : 0.0f);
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
     * numeric strings are parsed, and a missing key gives the Integer default, else 0.
     */
    public int getInt() {
        Object ref = getStored();
        if (ref == null) {
            return defaultValue instanceof Integer ? (Integer) defaultValue : 0;
        }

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
     * Stored Long values are returned as is, numeric strings and integers are converted, and a
     * missing key gives the Long default, else 0.
     */
    public long getLong() {
        Object ref = getStored();
        if (ref == null) {
            return defaultValue instanceof Long ? (Long) defaultValue : 0L;
        } else if (ref instanceof String) {
            return Long.valueOf((String) ref);
        } else if (ref instanceof Number) {
            return ((Number) ref).longValue();
        }
        return 0L;
    }

    /**
     * Only a stored Boolean is returned as is. A missing key reads as the Boolean default (false
     * without one), any other stored type as true, and any failure while reading reads as false.
     */
    public Boolean getBoolean() {
        Boolean currentValue;
        try {
            Object ref = getStored();
            if (ref == null) {
                currentValue = defaultValue instanceof Boolean ? (Boolean) defaultValue : false;
            } else if (ref instanceof Boolean) {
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
     * Listeners are held through soft references: they stay until memory runs short, so a caller
     * that keeps no reference of its own still gets its events.
     */
    public void addListener(IObjectChangeListener listener) {
        synchronized (eventListeners) {
            eventListeners.add(listener);
        }
    }

    public void removeListener(IObjectChangeListener listener) {
        synchronized (eventListeners) {
            eventListeners.remove(listener);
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

    private final List<IObjectChangeListener> eventListeners = Collections.synchronizedList(new WeakList<IObjectChangeListener>());

    public void notifyListeners() {
        notifyListeners(null);
    }

    /**
     * Tells every listener of a change; each gets its own event carrying src.
     */
    public void notifyListeners(Object src) {
        if (eventListeners == null || eventListeners.isEmpty()) {
            return;
        }
        Log.d("RuntimePropert","[" + getKey()+ "]: Notify "+eventListeners.size()+" listener " );

        // Iterates over a copy so listeners added during notification do not disturb the loop;
        // every listener gets its own new event.
        for (IObjectChangeListener listener : eventListeners.toArray(new IObjectChangeListener[eventListeners.size()])) {
            listener.onChange(new ObjectChangeEvent(src));
        }
    }
}
