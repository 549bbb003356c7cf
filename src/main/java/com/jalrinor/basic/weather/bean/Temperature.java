/*
 * Holds the current, minimum and maximum temperature in Kelvin and formats the current value in a
 * chosen scale, with one decimal and a unit sign.
 */
package com.jalrinor.basic.weather.bean;

import java.text.DecimalFormat;

public class Temperature
{
	private float temp;

	private float minTemp;

	private float maxTemp;

	public float getTemperature()
	{
		return temp;
	}

	public void setTemperature(float temp)
	{
		this.temp = temp;
	}

	public float getMinimumTemperature()
	{
		return minTemp;
	}

	public void setMinimumTemperature(float minTemp)
	{
		this.minTemp = minTemp;
	}

	public float getMaximumTemperature()
	{
		return maxTemp;
	}

	public void getMaximumTemperature(float maxTemp)
	{
		this.maxTemp = maxTemp;
	}

	public String getTemperatureString()
	{
		return getTemperatureString(TemperatureScale.CELSIUS);
	}

	public String getTemperatureString(TemperatureScale scale)
	{
		double temperature = 0;
		double kelvin = getTemperature();

		// A stored 300.0 formats as 300.0K, 80.3°F, 26.9°C or 540.0R.
		switch (scale) {
			case KELVIN:
				temperature = kelvin;
				break;
			case FAHRENHEIT:
				// Converts Kelvin to Celsius first, then multiplies by 1.8 and adds 32.
				double farenheit = 1.8 * (kelvin - 273.15) + 32;
				temperature = farenheit;
				break;
			case CELSIUS:
				double celsius = kelvin - 273.15;
				temperature = celsius;
				break;
			case RANKINE:
				// Rankine is Kelvin times 1.8, with no offset.
				double rankine = kelvin * 1.8;
				temperature = rankine;
				break;

		}
		// One decimal, with a leading zero, e.g. 0.5 formats as "0.5".
		DecimalFormat df = new DecimalFormat("#0.0");

		return df.format(temperature) + scale.getIndicator();
	}

	public static enum TemperatureScale
	{
		KELVIN, FAHRENHEIT, CELSIUS, RANKINE;		;

		public String getIndicator()
		{
			String indicator;
			// CELSIUS shares the default branch; RANKINE still matches its own label, since the
			// order of labels in a switch does not matter.
			switch (this) {
				case KELVIN:
					indicator = "K";
					break;
				case FAHRENHEIT:
					indicator = "\u00B0F";
					break;
				case CELSIUS:
				default:
					indicator = "\u00B0C";
					break;
				case RANKINE:
					indicator = "R";
					break;
			}

			return indicator;
		}
	}
}
