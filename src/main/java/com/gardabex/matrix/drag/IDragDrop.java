package com.gardabex.matrix.drag;

/**
 * Interface that contains mode-constants for the drag and drop.
 */
public interface IDragDrop {

    /**
     * Animation on.
     */
    public static final int ANIMATION_ENABLED = 1;
    /**
     * Animations off.
     */
    public static final int ANIMATION_DISABLED = 2;

    /**
     * For dragmode. Dragging enabled.
     */
    public static final int DRAGMODE_DRAGENABLED = 1;
    /**
     * For dragmode. Dragging disabled.
     */
    public static final int DRAGMODE_DRAGEDISABLED = 2;

    /**
     * For ordermode. Horizontal order.
     */
    public static final int ORDERMODE_HORIZONTAL = 1;
    /**
     * For ordermode. Vertical order.
     */
    public static final int ORDERMODE_VERTICAL = 2;

    /**
     * Values overlap across groups, so WRAP and DRAGMODE_DRAGENABLED are both 1 and a constant
     * from the wrong group is not caught.
     */
    public static final int STRECHMODE_MATCH  = 2;
    public static final int STRECHMODE_STRETCH  = 3;
    public static final int STRECHMODE_WRAP  = 1;


    /**
     * AUTOMATIC and NO_LIMIT share -1, the value the adapters return for unset rows and columns.
     */
    public static final int AUTOMATIC = -1;
    public static final int NO_LIMIT = -1;
    public static final int ITEMORIENTATION_LEFT = 1;
    public static final int ITEMORIENTATION_CENTER = 2;

}
