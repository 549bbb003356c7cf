package com.jalrinor.basic.weather.bean;

/**
 * Wind of a reading: speed in m/s and direction in degrees.
 */
public class Wind
{
	private float speed;

	private float deg;

	public float getSpeed()
	{
		return speed;
	}

	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	public float getDeg()
	{
		return deg;
	}

	public void setDeg(float deg)
	{
		this.deg = deg;
	}
}
