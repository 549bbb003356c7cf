/*
 * Null-or-empty tests that treat a null collection or a null array like an empty one.
 */
package com.jalrinor.basic.utils;

import java.util.Collection;

/**
 * Null-safe checks on collections and arrays.
 */
public class ListUtils {

	public static boolean isNullOrEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNullOrEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
