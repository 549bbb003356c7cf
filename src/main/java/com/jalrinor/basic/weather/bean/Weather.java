/*
 * Groups the parts of one weather report. Condition and temperature are fixed objects edited in
 * place, while location, wind, rain, snow and clouds can be replaced through setters.
 */
package com.jalrinor.basic.weather.bean;

public class Weather
{
	/**
	 * Stays null until setLocation is called, unlike the other parts, which start as empty
	 * objects.
	 */
	private Location location;

	private final CurrentCondition currentCondition = new CurrentCondition();

	private final Temperature temperature = new Temperature();

	private Wind wind = new Wind();

	private Rain rain = new Rain();

	private Snow snow = new Snow();

	private Clouds clouds = new Clouds();

	/**
	 * Holds whatever text setRaw is given, kept alongside the parsed parts.
	 */
	private String raw;

	private byte[] iconData;

	public void setLocation(Location location)
	{
		this.location = location;
	}

	public Snow getSnow()
	{
		return snow;
	}

	public Location getLocation()
	{
		return location;
	}

	public void setClouds(Clouds clouds)
	{
		this.clouds = clouds;
	}

	public void setSnow(Snow snow)
	{
		this.snow = snow;
	}

	public void setWind(Wind wind)
	{
		this.wind = wind;
	}

	public void setRain(Rain rain)
	{
		this.rain = rain;
	}

	public CurrentCondition getCurrentCondition()
	{
		return currentCondition;
	}

	public Temperature getTemperature()
	{
		return temperature;
	}

	public Wind getWind()
	{
		return wind;
	}

	public Rain getRain()
	{
		return rain;
	}

	public Clouds getClouds()
	{
		return clouds;
	}

	public void setRaw(String data)
	{
		raw = data;
	}

	public String getRaw()
	{
		return raw;
	}
}
