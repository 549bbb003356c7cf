package com.jalrinor.metro.lib.utils;

/**
 * Helper the widget drawers hold for outlining dragged widget previews (they draw no outline).
 */
public class HolographicOutlineHelper {
}
