/*
 * Contract for fetching parsed weather, either by coordinates or by city name.
 */
package com.jalrinor.basic.weather;

import com.jalrinor.basic.weather.bean.Weather;

public interface IWeatherService
{
	public Weather readWeatherData(double latitude, double longitude);

	public Weather readWeatherData(final String city);

}
