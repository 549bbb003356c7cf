package com.gardabex.matrix.drag;

import android.view.View;

/**
 * Defines which mode to use for the drag&drop mechanics.
 *
 */
public interface IHorizonalDragDropGridView<Adapter extends IHorizontalGridAdapter> extends View.OnLongClickListener, IDragDrop {


    /**
     * Sets the drag mode (see DRAGMODE_... constants).
     * @param mode
     */
    public void setDragmode(int mode);

    /**
     * Specifies the order direction (see ORDERMODE_... constants).
     * @param mode
     */
    public void setOrdermode(int mode);

    /**
     * Sets the strech mode (see the STRECHMODE constants).
     *
     * @param mode
     */
    public void setStrechmode(int mode);

    public void setItemOrientation(int mode);

    /*
     * Enables scrolling of the grid view.
     */
    public void enableScroll();

    public void disableScroll();

    /**
     * Long clicks arrive through onLongClick, inherited from View.OnLongClickListener.
     */
    public boolean performDrag(View view);

    /**
     * The type parameter ties the adapter to IHorizontalGridAdapter.
     */
    public void setAdapter(Adapter adapter);
}
