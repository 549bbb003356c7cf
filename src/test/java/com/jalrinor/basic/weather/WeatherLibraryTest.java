/*
 * Reads weather through the library from a local HTTP server that each test starts on a free port
 * and stops afterwards. Setup stores the server's base URL in the default shared preferences and
 * only then creates the service. The tests read weather by city name and by coordinates and check
 * the parsed fields. They also check that an unknown city gives null and that truncated JSON makes
 * the parser throw.
 */
package com.jalrinor.basic.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Application;
import android.preference.PreferenceManager;

import com.jalrinor.basic.weather.bean.Temperature;
import com.jalrinor.basic.weather.bean.Weather;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * WeatherService against the local weather server (stubs/weather), started here on a free port. The
 * library needs only a context, so a plain application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeatherLibraryTest {

	private HttpServer server;
	private WeatherService service;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick any free port, and the real port is read back from the
		// server address below. The places file path is relative to the directory the tests run
		// in.
		server = weather.WeatherServer.start(0, new File("stubs/weather/places.csv"));
		Application app = RuntimeEnvironment.getApplication();
		// commit() writes at once rather than in the background, so the base URL is already stored
		// when the service is created on the next line.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString(WeatherDataRequester.PREF_BASE_URL,
				"http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/").commit();
		service = new WeatherService(app);
	}

	@After
	public void tearDown() {
		// A delay of 0 closes the server without waiting for open exchanges, so each test starts
		// against a new server.
		server.stop(0);
	}

	@Test
	public void cityIsReadAndParsed() {
		Weather weather = service.readWeatherData("vienna");

		assertEquals("Vienna", weather.getLocation().getCity());
		assertEquals("clear sky", weather.getCurrentCondition().getDescr());
		// The raw temperatures are in kelvin: 293.15 K is 20.0 °C and 68.0 °F, which the two
		// string checks below expect.
		assertEquals(293.15f, weather.getTemperature().getTemperature(), 0.001f);
		assertEquals(296.15f, weather.getTemperature().getMaximumTemperature(), 0.001f);
		assertEquals(3.1f, weather.getWind().getSpeed(), 0.001f);
		assertEquals("20.0\u00B0C", weather.getTemperature().getTemperatureString(Temperature.TemperatureScale.CELSIUS));
		assertEquals("68.0\u00B0F", weather.getTemperature().getTemperatureString(Temperature.TemperatureScale.FAHRENHEIT));
	}

	@Test
	public void coordinatesAreRead() {
		// The stub server resolves these coordinates to Oslo, and its reply also carries snow and
		// cloud data.
		Weather weather = service.readWeatherData(59.5, 10.0);

		assertEquals("Oslo", weather.getLocation().getCity());
		assertEquals("light snow", weather.getCurrentCondition().getDescr());
		assertEquals(2.5f, weather.getSnow().getAmount(), 0.001f);
		assertEquals(100, weather.getClouds().getPerc());
	}

	@Test
	public void unknownCityAndBadJsonGiveNoWeather() throws Exception {
		// An unknown city comes back as null from the service and not as an exception.
		assertNull(service.readWeatherData("Atlantis"));
		try {
			// The JSON ends after its first member, so parsing has to throw; reaching fail() means
			// the parser accepted it.
			WeatherDataParser.getWeather("{\"name\":\"Vienna\",");
			fail("bad JSON parsed");
		} catch (JSONException expected) {
		}
	}
}
