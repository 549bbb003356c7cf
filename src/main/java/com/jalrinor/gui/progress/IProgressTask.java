/*
 * Work that ProgressTask runs off the UI thread; it may throw anything.
 */
package com.jalrinor.gui.progress;

public interface IProgressTask {
	Object performProgress(Object[] params) throws Throwable;
}
