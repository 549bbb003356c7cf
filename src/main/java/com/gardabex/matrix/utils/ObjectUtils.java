package com.gardabex.matrix.utils;

/**
 * Null-safe object comparison of the grid library.
 */
public final class ObjectUtils {

	private ObjectUtils() {
	}

	/** True when both are null or a equals b. */
	public static boolean equals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
