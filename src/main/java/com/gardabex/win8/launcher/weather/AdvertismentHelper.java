/*
 * Overrides getKey from the inherited ad adapter so it returns the publisher ID constant.
 */
package com.gardabex.win8.launcher.weather;

import com.gardabex.basic.gui.add.AdvertismentAdapter;

public class AdvertismentHelper extends AdvertismentAdapter {

	public static final String ADMOB_PUBLISHER_ID = "YOUR_ADMOB_PUBLISHER_ID";

	@Override
	public String getKey() {
		return ADMOB_PUBLISHER_ID;
	}

}
