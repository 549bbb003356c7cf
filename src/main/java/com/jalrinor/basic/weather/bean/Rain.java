package com.jalrinor.basic.weather.bean;

/**
 * Rain of a reading: the amount in mm over the last three hours.
 */
public class Rain
{
	private float amount;

	public float getAmount()
	{
		return amount;
	}

	public void setAmount(float amount)
	{
		this.amount = amount;
	}
}
