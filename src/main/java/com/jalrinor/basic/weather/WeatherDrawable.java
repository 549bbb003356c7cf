/*
 * Weather kinds that map to animation resource names; SNOW, RAIN, CLOUDY and SUN have their own,
 * and the rest share the default name.
 */
package com.jalrinor.basic.weather;

public enum WeatherDrawable
{
	SNOW, RAIN, STORM, HAIL, CLOUDY, LIGHTNING, SUN;

	public String getDrawableIdentier()
	{
		String ident;
		switch (this) {
			case SNOW:
				ident = "anim_weather_snow";
				break;
			case RAIN:
				ident = "anim_weather_raining";
				break;
			case CLOUDY:
				ident = "anim_weather_cloudy";
				break;
			case SUN:
				ident = "anim_weather_sunny";
				break;
			default:
				ident = "anim_raining_sunny";
		}
		return ident;
	}
}
