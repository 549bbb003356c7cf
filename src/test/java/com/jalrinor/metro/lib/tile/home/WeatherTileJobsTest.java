/*
 * The weather function tile is checked against the weather properties in RuntimeProperty: stored
 * JSON, image name, scale and location are written first, then the tile is built and its text
 * views read. Later writes reach the tile only through the application's preference listener,
 * which the tests wait for with a sleep and then deliver by idling the main looper. The plugin
 * test follows a tap to either a prompt or a result request and feeds an answer back through the
 * home activity, and the settings test changes the scale through the real preference screen.
 */
package com.jalrinor.metro.lib.tile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.drawable.AnimationDrawable;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.basic.weather.IWeatherLoading;
import com.jalrinor.basic.weather.bean.Temperature;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.prefs.SettingsActivity;
import com.jalrinor.metro.lib.prefs.WeatherFragment;
import com.jalrinor.metro.lib.tiles.BasicApplicationTiles;
import com.jalrinor.metro.lib.views.home.CategoryAppGridView;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Weather function tile: the stored weather, its updates, and its plugin request. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTileJobsTest {

	/**
	 * Fixed weather JSON: temp 295.05 must show as 21.9°C (295.05 minus 273.15) and as 71.4°F
	 * (21.9 times 9/5 plus 32 is 71.42, shown to one decimal).
	 */
	private static final String VIENNA = "{\"coord\":{\"lon\":16.37,\"lat\":48.21},"
			+ "\"weather\":[{\"id\":800,\"main\":\"Clear\",\"description\":\"clear sky\",\"icon\":\"01d\"}],"
			+ "\"main\":{\"temp\":295.05,\"pressure\":1012,\"humidity\":40,\"temp_min\":294.15,\"temp_max\":296.15},"
			+ "\"wind\":{\"speed\":3.1,\"deg\":120},\"clouds\":{\"all\":0},\"sys\":{\"country\":\"AT\"},"
			+ "\"name\":\"Vienna\",\"cod\":200}";

	@Test
	public void showsStoredWeatherAndFollowsDataAndLocation() throws Exception {
		RuntimeProperty.WEATHER_SCALE.get().setString(Temperature.TemperatureScale.CELSIUS.name());
		RuntimeProperty.WEATHER_IMAGE.get().setString("anim_weather_cloudy");
		RuntimeProperty.WEATHER_DATA.get().setString(VIENNA);
		WeatherTile tile = weatherTile();

		assertEquals("clear sky\n21.9°C", text(tile, R.id.view_metro_weather_tile_text));
		assertEquals("Vienna", text(tile, R.id.view_metro_weather_tile_location));
		// The stored image name must resolve to an animation drawable for the image view.
		assertTrue(((ImageView) tile.findViewById(R.id.view_metro_weather_tile_image)).getDrawable() instanceof AnimationDrawable);

		// new data without a city name reaches the tile through the application's preference listener
		// (registered a second after the start): the stored location shows
		Thread.sleep(1500);
		RuntimeProperty.WEATHER_LOCATION.get().setString("Graz");
		// Blanking the name leaves no city in the data, so the location view falls back to the
		// stored location Graz; the changed description proves the new data arrived.
		RuntimeProperty.WEATHER_DATA.get().setString(VIENNA.replace("Vienna", "").replace("clear sky", "few clouds"));
		ShadowLooper.idleMainLooper();
		assertEquals("few clouds\n21.9°C", text(tile, R.id.view_metro_weather_tile_text));
		assertEquals("Graz", text(tile, R.id.view_metro_weather_tile_location));

		// no data: the loading text
		RuntimeProperty.WEATHER_DATA.get().setString("");
		ShadowLooper.idleMainLooper();
		assertEquals(tile.getContext().getString(R.string.weather_load), text(tile, R.id.view_metro_weather_tile_text));

		// a tile taken off the screen stops following, and follows again once it is back
		ViewGroup screen = (ViewGroup) ((Activity) tile.getContext()).findViewById(android.R.id.content);
		// Adding and then removing the tile gives it a full attach and detach, after which writes
		// no longer reach it.
		screen.addView(tile);
		screen.removeView(tile);
		RuntimeProperty.WEATHER_LOCATION.get().setString("Linz");
		ShadowLooper.idleMainLooper();
		assertEquals("Graz", text(tile, R.id.view_metro_weather_tile_location));
		screen.addView(tile);
		RuntimeProperty.WEATHER_LOCATION.get().setString("Wels");
		ShadowLooper.idleMainLooper();
		assertEquals("Wels", text(tile, R.id.view_metro_weather_tile_location));
	}

	@Test
	public void tapSendsThePluginRequestOrShowsTheNoPluginPromptAndTheAnswerIsShown() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		RuntimeProperty.WEATHER_DEFAULT_LOCATION.get().setString("Linz");
		RuntimeProperty.WEATHER_SCALE.get().setString(Temperature.TemperatureScale.CELSIUS.name());
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		Activity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		WeatherTile tile = weatherTile(home);

		// no plugin installed: the prompt
		shadowOf(app).checkActivities(true);
		tile.performClick();
		assertNotNull(shadowOf(app).getLatestPopupWindow());
		assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

		// with a plugin: the SYNC request 8 for weather/json with the default location
		ComponentName plugin = new ComponentName("com.example.weatherplugin", "com.example.weatherplugin.Sync");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(plugin);
		IntentFilter filter = new IntentFilter("android.intent.action.SYNC");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("weather/json");
		// The filter matches the tile's request in action, default category and weather/json type,
		// so the next tap resolves.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(plugin, filter);
		tile.performClick();
		ShadowActivity.IntentForResult request = shadowOf((Activity) tile.getContext()).getNextStartedActivityForResult();
		assertEquals(8, request.requestCode);
		assertEquals("android.intent.action.SYNC", request.intent.getAction());
		assertEquals("weather/json", request.intent.getType());
		assertEquals("Linz", request.intent.getStringExtra("location"));

		// the plugin answers; the launcher stores it and the tile shows it
		Thread.sleep(1500); // the application's preference listener starts a second after the start
		Intent answer = new Intent().putExtra(IWeatherLoading.INTENT_DATA, VIENNA)
				.putExtra(IWeatherLoading.INTENT_IMAGE, "anim_weather_sunny").putExtra(IWeatherLoading.INTENT_LOCATION, "Linz");
		// The result goes to the home activity, the tile's context; the city in the stored data,
		// Vienna, wins over the answer's location extra Linz.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, answer);
		ShadowLooper.idleMainLooper();
		assertEquals("clear sky\n21.9°C", text(tile, R.id.view_metro_weather_tile_text));
		assertEquals("Vienna", text(tile, R.id.view_metro_weather_tile_location));
	}

	@Test
	public void settingsScreenSetsTheTileScaleAndTheRequestedLocation() throws Exception {
		RuntimeProperty.WEATHER_DATA.get().setString(VIENNA);
		WeatherTile tile = weatherTile();
		Thread.sleep(1500); // the application's preference listener starts a second after the start
		Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
				.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, WeatherFragment.class.getName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
		settings.getFragmentManager().executePendingTransactions();
		PreferenceScreen screen = ((WeatherFragment) settings.getFragmentManager().getFragments().get(0)).getPreferenceScreen();

		// Choosing in this preference's dialog writes the scale the tile reads, and the tile
		// learns of it through the preference listener.
		ListPreference scale = (ListPreference) screen.findPreference("weather_scale");
		scale.performClick(screen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The position picked is Fahrenheit's enum ordinal, which relies on the dialog listing
		// scales in enum order.
		int fahrenheit = Temperature.TemperatureScale.FAHRENHEIT.ordinal();
		dialog.getListView().performItemClick(null, fahrenheit, fahrenheit);
		dialog.dismiss(); // the preference posts this to the dialog's window, which Robolectric does not run
		ShadowLooper.idleMainLooper();
		assertEquals("clear sky\n71.4°F", text(tile, R.id.view_metro_weather_tile_text));

		((EditTextPreference) screen.findPreference("weather_default_location")).setText("Linz");
		assertEquals("Linz", RuntimeProperty.WEATHER_DEFAULT_LOCATION.get().getString());
	}

	private static WeatherTile weatherTile() {
		// A bare Activity is enough for tests that only check what the tile shows.
		return weatherTile(Robolectric.buildActivity(Activity.class).setup().get());
	}

	private static WeatherTile weatherTile(Activity activity) {
		TileEntity entity = new TileEntity();
		entity.setTType((long) TileEntity.TYPE_FUNCTION);
		entity.setTContent(BasicApplicationTiles.Weather.name());
		entity.setSize(2);
		return (WeatherTile) CategoryAppGridView.createTile(activity, entity);
	}

	private static String text(WeatherTile tile, int id) {
		return ((TextView) tile.findViewById(id)).getText().toString();
	}
}
