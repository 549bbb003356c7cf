/*
 * Builds the start screen's ad tile through InjectionRegistry from an activity and a wide tile
 * entity, and checks the view state when no ad is delivered: the error view is visible while both
 * the loading view and the ad container are gone.
 */
package com.jalrinor.metro.lib.tile.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.jalrinor.basic.registry.InjectionRegistry;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start screen's ad tile. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementTileJobsTest {

	@Test
	public void noFillShowsTheErrorViewInPlaceOfTheLoadingAnimation() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TileEntity entity = new TileEntity();
		entity.setTType(2L);
		entity.setTContent(BasicApplicationTiles.Advertisement.name());
		entity.setSize(TileEntity.SIZE_WIDE);

		// The registry creates the tile with the activity and entity as arguments; the asserts run
		// right after without idling, so the no-fill state is already in place when creation
		// returns.
		AdvertisementTile tile = InjectionRegistry.get().getInstance(AdvertisementTile.class, activity, entity);

		assertEquals(View.VISIBLE, tile.findViewById(R.id.adview_native_error).getVisibility());
		assertEquals(View.GONE, tile.findViewById(R.id.adview_native_loading).getVisibility());
		assertEquals(View.GONE, tile.findViewById(R.id.adview_native_container).getVisibility());
	}
}
