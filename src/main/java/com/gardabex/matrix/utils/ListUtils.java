package com.gardabex.matrix.utils;

import java.util.Collection;
import java.util.Collections;

/**
 * Null-safe collection helpers of the grid library.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/** The collection, or an empty one for null, for use in for-each loops. */
	public static <T> Collection<T> nullSafe(Collection<T> collection) {
		return collection == null ? Collections.<T>emptyList() : collection;
	}

	public static boolean isNullOrEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
