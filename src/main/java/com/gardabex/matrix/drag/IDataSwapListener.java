package com.gardabex.matrix.drag;

/**
 * Callback interface to inform the parent about data swaps (used by the drag&drop mechanics).
 *
 */
public interface IDataSwapListener {

	/**
	 * Indices are positions in the adapter's filtered list, given after the swap.
	 */
	public void onSwapEvent(int primaryIndex, int secondaryIndex);
}
