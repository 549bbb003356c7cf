/*
 * Turns one current-weather JSON text into a Weather. Required parts (name, the first weather
 * entry, its description, main and temp) are read with get calls that throw JSONException when
 * missing. Optional parts are read with opt calls, so their defaults apply. Objects that are
 * absent leave their bean untouched.
 */
package com.jalrinor.basic.weather;

import com.jalrinor.basic.weather.bean.Location;
import com.jalrinor.basic.weather.bean.Weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "current weather" JSON that {@link WeatherDataRequester} fetches into a
 * {@link Weather}. Temperatures stay in kelvin; wind, clouds, rain and snow are read when present.
 */
public class WeatherDataParser
{
	/**
	 * @throws JSONException when the text is null, not JSON, or lacks the name, weather or main part
	 */
	public static Weather getWeather(String data) throws JSONException
	{
		if (data == null) {
			throw new JSONException("No weather data");
		}
		// Throws JSONException when the text is not a JSON object.
		JSONObject json = new JSONObject(data);
		Weather weather = new Weather();
		weather.setRaw(data);

		Location location = new Location();
		location.setCity(json.getString("name"));
		JSONObject sys = json.optJSONObject("sys");
		if (sys != null) {
			// With a null default, a missing country stays null instead of becoming an empty
			// string.
			location.setCountry(sys.optString("country", null));
		}
		JSONObject coord = json.optJSONObject("coord");
		if (coord != null) {
			// optDouble without a default yields NaN, so a missing lat or lon is stored as NaN.
			location.setLatitude((float) coord.optDouble("lat"));
			location.setLongitude((float) coord.optDouble("lon"));
		}
		weather.setLocation(location);

		// Only the first condition is read; an empty array throws JSONException.
		JSONObject condition = json.getJSONArray("weather").getJSONObject(0);
		weather.getCurrentCondition().setWeatherId(condition.optInt("id"));
		weather.getCurrentCondition().setCondition(condition.optString("main"));
		weather.getCurrentCondition().setDescr(condition.getString("description"));
		weather.getCurrentCondition().setIcon(condition.optString("icon"));

		JSONObject main = json.getJSONObject("main");
		weather.getTemperature().setTemperature((float) main.getDouble("temp"));
		// A missing minimum falls back to the current temperature, e.g. temp 280.5 with no
		// temp_min gives a minimum of 280.5.
		weather.getTemperature().setMinimumTemperature((float) main.optDouble("temp_min", main.getDouble("temp")));
		weather.getTemperature().getMaximumTemperature((float) main.optDouble("temp_max", main.getDouble("temp")));

		JSONObject wind = json.optJSONObject("wind");
		if (wind != null) {
			// Missing speed or direction inside the wind object becomes 0.
			weather.getWind().setSpeed((float) wind.optDouble("speed", 0));
			weather.getWind().setDeg((float) wind.optDouble("deg", 0));
		}
		JSONObject clouds = json.optJSONObject("clouds");
		if (clouds != null) {
			// A missing percentage becomes 0.
			weather.getClouds().setPerc(clouds.optInt("all"));
		}
		JSONObject rain = json.optJSONObject("rain");
		if (rain != null) {
			// Only the three-hour amount is read; without it the amount is 0.
			weather.getRain().setAmount((float) rain.optDouble("3h", 0));
		}
		JSONObject snow = json.optJSONObject("snow");
		if (snow != null) {
			weather.getSnow().setAmount((float) snow.optDouble("3h", 0));
		}
		return weather;
	}
}
