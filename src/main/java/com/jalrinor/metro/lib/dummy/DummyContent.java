package com.jalrinor.metro.lib.dummy;

import java.util.HashMap;
import java.util.Map;

/**
 * Placeholder items by id that ThemeDetailFragment looks up from its item_id argument; it holds none.
 */
public class DummyContent {

	public static Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

	/**
	 * One placeholder item.
	 */
	public static class DummyItem {
	}
}
