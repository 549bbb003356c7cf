package com.gardabex.basic.gui.progress;

/**
 * Work that ProgressTask runs off the UI thread. Any Throwable it throws is handed to onError.
 */
public interface IProgressTask {
	void performProgress() throws Throwable;
}
