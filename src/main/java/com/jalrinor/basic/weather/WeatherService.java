/*
 * Implements the weather service by fetching JSON with a new WeatherDataRequester on each call and
 * passing it to WeatherDataParser; both lookups return null instead of throwing when parsing
 * fails.
 */
package com.jalrinor.basic.weather;

import android.content.Context;
import android.util.Log;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.weather.bean.Weather;

public class WeatherService implements IWeatherService
{
	private static final String TAG = LogHelper.makeLogTag(WeatherService.class);

	private final Context context;

	public WeatherService(Context context)
	{
		this.context = context;
	}


	@Override
	public Weather readWeatherData(double latitude, double longitude)
	{
		WeatherDataRequester requester = new WeatherDataRequester(context);
		String json = requester.readWeatherData(latitude, longitude);

		Weather weather = null;
		// The body is null when the request failed; anything the parser throws is caught and
		// logged, which leaves weather null.
		try {
			weather = WeatherDataParser.getWeather(json);
		} catch (Throwable e) {
			Log.e(TAG, e.getMessage(), e);
		}
		return weather;
	}

	@Override
	public Weather readWeatherData(final String city)
	{
		WeatherDataRequester requester = new WeatherDataRequester(context);
		String json = requester.readWeatherData(city);

		Weather weather = null;
		try {
			weather = WeatherDataParser.getWeather(json);
		} catch (Throwable e) {
			Logger.e(TAG, e.getMessage(), e);
		}
		return weather;
	}

}
