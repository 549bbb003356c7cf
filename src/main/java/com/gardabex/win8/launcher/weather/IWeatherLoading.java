/*
 * Three shared key strings, implicitly public static final: "json", "drawable", "location".
 */
package com.gardabex.win8.launcher.weather;

public interface IWeatherLoading {
	String INTENT_DATA = "json";
	String INTENT_IMAGE = "drawable";
	String INTENT_LOCATION = "location";
}
