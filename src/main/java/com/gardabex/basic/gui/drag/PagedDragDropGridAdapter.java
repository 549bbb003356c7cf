/*
 * Declares what a paged grid of views needs from its data: page, row and column counts, each
 * page's item count and views, and item moves between pages, swaps and deletions.
 */
package com.gardabex.basic.gui.drag;

import android.view.View;

public interface PagedDragDropGridAdapter {

	public static final int AUTOMATIC = -1;
	
	public int pageCount();
	
	public int columnCount();
	
	public int rowCount();
	
	public View view(int page, int index);
	
	public void moveItemToNextPage(int page, int index);
	
	public void moveItemToPreviousPage(int page, int index);
	
	public void swapItems(int page, int index1, int index2);
	
	public void deleteItem(int page, int index);
	
	public int itemCountInPage(int page);
	
	public void printLayout();
}
