/*
 * Holds the place of a reading: city, country and coordinates. The coordinates are 0 until set and
 * may be NaN when the parsed JSON lacks them.
 */
package com.jalrinor.basic.weather.bean;

/**
 * Place a weather reading belongs to.
 */
public class Location
{
	private String city;

	private String country;

	private float latitude;

	private float longitude;

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public float getLatitude()
	{
		return latitude;
	}

	public void setLatitude(float latitude)
	{
		this.latitude = latitude;
	}

	public float getLongitude()
	{
		return longitude;
	}

	public void setLongitude(float longitude)
	{
		this.longitude = longitude;
	}
}
