/*
 * Maps each weather kind to the name of a drawable identifier, returned as a string.
 */
package com.gardabex.win8.launcher.weather;

public enum WeatherDrawable {

	SNOW, RAIN, STORM, HAIL, CLOUDY, LIGHTNING, SUN, ;

	public String getDrawableIdentier() {
		// Fallback name: STORM, HAIL and LIGHTNING have no case, so they return this.
		String identifier = "anim_raining_sunny";
		switch (this) {
		case SNOW:
			identifier = "anim_weather_snow";
			break;
		case RAIN:
			identifier = "anim_weather_raining";
			break;
		case CLOUDY:
			identifier = "anim_weather_cloudy";
			break;
		case SUN:
			identifier = "anim_weather_sunny";
			break;
		default:
			break;
		}
		
		return identifier;
	}
}
