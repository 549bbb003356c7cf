/*
 * Holds three string key constants, named for intent data, image and location.
 */
package com.jalrinor.basic.weather;

public interface IWeatherLoading
{
	public static final String INTENT_DATA = "json";

	public static final String INTENT_IMAGE = "drawable";

	public static final String INTENT_LOCATION = "location";
}
