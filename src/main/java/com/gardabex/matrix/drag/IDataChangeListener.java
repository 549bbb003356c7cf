package com.gardabex.matrix.drag;

/**
 * Callback interface to inform the parent about data changes (used by the drag&drop mechanics).
 *
 */
public interface IDataChangeListener {

    /**
     * The adapters call this after each add, addAll or removeAll, unless notifications are
     * disabled.
     */
    public void onChangeEvent();
}
