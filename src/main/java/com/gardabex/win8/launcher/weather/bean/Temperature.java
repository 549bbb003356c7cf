package com.gardabex.win8.launcher.weather.bean;

import java.text.DecimalFormat;

/**
 * Holds temperatures in kelvin; conversion happens only when formatting.
 */
public class Temperature {

	// sensed temperature in kelvin
	private float temp;
	private float minTemp; 
	private float maxTemp;

	public float getTemperature() {
		return this.temp;
	}

	public void setTemperature(float temperature) {
		this.temp = temperature;
	}

	public float getMinimumTemperature() {
		return this.minTemp;
	}

	public void setMinimumTemperature(float minimumTemperature) {
		this.minTemp = minimumTemperature;
	}

	public float getMaximumTemperature() {
		return this.maxTemp;
	}

	public void getMaximumTemperature(float maximumTemperature) {
		this.maxTemp = maximumTemperature;
	}

	/**
	 * Returns the temperature as a string on the Celsius scale
	 * 
	 * @return The temperature
	 */
	public String getTemperatureString() {
		return getTemperatureString(TemperatureScale.CELSIUS);
	}

	/**
	 * Returns tje temperature as string on the specified scale
	 * 
	 * @param scale
	 *            The scale to be used
	 * @return The string representation of the temperature
	 */
	public String getTemperatureString(TemperatureScale scale) {

		double convertedTemp = 0;
		double temperature = getTemperature();

		switch (scale) {
		case CELSIUS: // °C
			// E.g. 293.15 K gives 20.0 here.
			convertedTemp = temperature - 273.15;
			break;
		case FAHRENHEIT: // °F
			convertedTemp = ((temperature - 273.15) * 1.8) + 32;
			break;
		case KELVIN: // K
			convertedTemp = temperature;
			break;
		case RANKINE: // °Ra
			// Rankine scales kelvin by 1.8 with no offset: 300 K gives 540.0.
			convertedTemp = (temperature) * 1.8;
			break;
		}

		// One decimal place and no forced leading zero, so 0.5 formats as ".5"; the decimal
		// separator follows the default locale.
		DecimalFormat df = new DecimalFormat("#.0");
		return df.format(convertedTemp) + scale.getIndicator();
	}

	public enum TemperatureScale {

		KELVIN, FAHRENHEIT, CELSIUS, RANKINE;

		public String getIndicator() {
			// CELSIUS has no case below and keeps this default.
			String indicator = "°C";
			switch (this) {
			case FAHRENHEIT:
				indicator = "°F";
				break;
			case KELVIN:
				indicator = "K";
				break;
			case RANKINE:
				indicator = "R";
				break;
			}
			return indicator;
		}
	}
}
