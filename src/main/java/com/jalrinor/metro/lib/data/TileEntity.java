/*
 * Plain data holder for one tile: grid position, size code, group, tile type and content, colours,
 * icon, ordering and use count, all written and read by TileSQLTable. Numbers are kept in
 * primitive fields behind boxed getters and setters, so getters never return null, and a null Long
 * passed to a setter throws a NullPointerException when it is unboxed. The size code indexes the
 * widths and heights arrays to give the tile's cell span.
 */
package com.jalrinor.metro.lib.data;

import com.jalrinor.basic.network.entity.AbstractEntity;

/**
 * Database entity representing a single Tile on the LauncherActivity screen.
 * <p>
 * Stored in {@link TileSQLTable}.
 *
 */
public class TileEntity extends AbstractEntity {

    // ########################################################################
    // Constants
    // ########################################################################

    // ++++++++++++++++++++++++++++++++++++++++++++++
    // Sizes of Tiles
    // ++++++++++++++++++++++++++++++++++++++++++++++

    /** Smallest defined size */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MEDIUM = 1;
    /** Wide */
    public static final int SIZE_WIDE = 2;
    /**
     * Shares the value 2 with SIZE_WIDE, so both map to a 4 by 2 span.
     */
    public static final int SIZE_LARGE = 2;
    public static final int SIZE_XLARGE = 3;
    public static final int SIZE_XXLARGE = 4;

    // ++++++++++++++++++++++++++++++++++++++++++++++
    // Tile types
    // ++++++++++++++++++++++++++++++++++++++++++++++

    /** Represents an application */
    public static final int TYPE_APP = 1;

    public static final int TYPE_FUNCTION = 2;

    public static final int TYPE_WIDGET = 3;

    public static final int TYPE_FILE = 4;

    public static final int TYPE_CONTACT = 5;

    public static final int TYPE_SHORTCUT = 6;

    /**
     * Indexed by size code: 0 gives 1x1, 1 gives 2x2, 2 gives 4x2, 3 gives 4x4, 4 gives 4x8 and 5
     * gives 8x8 cells (width x height).
     */
    public static final int[] widths = new int[] {1, 2,  4,  4,  4,  8};
    public static final int[] heights = new int[] {1, 2, 2, 4,  8,  8};

    @Deprecated
    long width;
    @Deprecated
    long height;
    long  gridX;
    long  gridY;
    long  size;
    long  groupID;
    long   tType;
    String tContent;
    String addtxt;
    String background;
    String icon;
    long  index;
    long  smallIndex;
    int useCount;

    /**
     * Size of the tile from the provided size number.
     *
     * @param number Size of the Tile.
     */
    public void setSize(int number) {
	// Codes outside 0 to 5 throw ArrayIndexOutOfBoundsException here, after size has already been
	// assigned.
	size = number;
	setWidth((long) widths[number]);
	setHeight((long) heights[number]);
    }

    /**
     * Stores only the code and leaves width and height alone; loading from the cursor or XML uses
     * this overload and sets those two from their own columns.
     */
    public void setSize(Long width) {
	size = width;
    }

    public Long getSize() {
	return size;
    }

    /**
     * Backed by the index field, which TileSQLTable stores in the sequence column.
     */
    public Long getSequence() {
	return index;
    }

    public void setSequence(Long index) {
	this.index = index;
    }

    public Long getSmallIndex() {
	return smallIndex;
    }

    public void setSmallIndex(Long smallIndex) {
	this.smallIndex = smallIndex;
    }

    public Long getGridX() {
	return gridX;
    }

    public void setGridX(Long gridX) {
	this.gridX = gridX;
    }

    public Long getGridY() {
	return gridY;
    }

    public void setGridY(Long gridY) {
	this.gridY = gridY;
    }

    public Long getHeight() {
	return height;
    }

    public void setHeight(Long height) {
	this.height = height;
    }

    public Long getWidth() {
	return width;
    }

    public void setWidth(Long width) {
	this.width = width;
    }

    public Long getGroupID() {
	return groupID;
    }

    public void setGroupID(Long groupID) {
	this.groupID = groupID;
    }

    public Long getTType() {
	return tType;
    }

    public void setTType(Long tType) {
	this.tType = tType;
    }

    public String getTContent() {
	return tContent;
    }

    public void setTContent(String tContent) {
	this.tContent = tContent;
    }

    public String getAddtxt() {
	return addtxt;
    }

    public void setAddtxt(String addtxt) {
	this.addtxt = addtxt;
    }

    public String getBackground() {
	return background;
    }

    public void setBackground(String background) {
	this.background = background;
    }

    public String getIcon() {
	return icon;
    }

    public void setIcon(String icon) {
	this.icon = icon;
    }

    @Override
    public String toString() {
	// E.g. a function tile for Store prints "2: Store".
	return getTType()+": "+getTContent();
    }

    public Integer getUseCount() {
	return useCount;
    }

    public void setUseCount(Integer count) {
	this.useCount = count;
    }
}
