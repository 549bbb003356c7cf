package com.jalrinor.gui.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Unique view ids on every API level, as View.generateViewId gives from API 17.
 */
public class ViewIdGenerator {
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

	public static int generateViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// aapt ids have a non-zero high byte (0x7f......); stay below 0x00FFFFFF
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1;
			}
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
