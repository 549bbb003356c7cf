package com.jalrinor.basic.weather.bean;

/**
 * Cloud cover of a reading in percent.
 */
public class Clouds
{
	private int perc;

	public int getPerc()
	{
		return perc;
	}

	public void setPerc(int perc)
	{
		this.perc = perc;
	}
}
