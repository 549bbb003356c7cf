/*
 * Builds weather query URLs from coordinates or a city name plus the device language, fetches them
 * over HTTP GET and returns the body as text; a separate method fetches icon bytes. The base
 * address is read from shared preferences on every request, so a change takes effect without a new
 * requester. Each failure is logged and turned into a null result instead of an exception.
 */
package com.jalrinor.basic.weather;

import android.content.Context;
import android.preference.PreferenceManager;

import com.jalrinor.basic.utils.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class WeatherDataRequester
{
	private static final String TAG = "WeatherDataRequester";

	private final Context context;

	/**
	 * Preference key of the weather server's base address; unset, BASE_URL is asked. It points the
	 * requester at the local weather server of stubs/weather (see the README).
	 */
	public static final String PREF_BASE_URL = "weather_base_url";

	/**
	 * Default base address; it ends with a slash because query paths are appended directly.
	 */
	private static String BASE_URL = "http://api.openweathermap.org/data/2.5/";

	private static String IMG_URL = "http://openweathermap.org/img/w/";

	public WeatherDataRequester(Context context)
	{
		this.context = context;
	}

	public String readWeatherData(double latitude, double longitude)
	{
		String url;
		// The language code of the current configuration locale is sent as lang, e.g. "de" for a
		// German locale.
		Locale current = context.getResources().getConfiguration().locale;

		url = getBaseUrl() + "weather?lat=" + latitude + "&lon=" + longitude
				+ "&lang=" + current.getLanguage();

		return performRequest(url);
	}

	public String readWeatherData(final String city)
	{
		String url;
		Locale current = context.getResources().getConfiguration().locale;

		// the city name is user input and must not alter the query
		String query = city;
		// A null city skips encoding and is concatenated as the text "null".
		if(city != null) {
			try {
				// Encoding turns spaces into '+' and '&' into %26, e.g. "New York" becomes
				// "New+York".
				query = URLEncoder.encode(city, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				query = city;
			}
		}

		url = getBaseUrl() + "weather?q=" + query + "&lang=" + current.getLanguage();

		return performRequest(url);
	}

	private String getBaseUrl()
	{
		return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
				.getString(PREF_BASE_URL, BASE_URL);
	}

	protected String performRequest(final String url)
	{
		Logger.d(TAG, "Requesting url: " + url);
		HttpURLConnection con = null;
		InputStream is = null;

		try {
			Locale current = context.getResources().getConfiguration().locale;

			Logger.d("WeatherRequest", url);

			con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.connect();

			StringBuffer buffer = new StringBuffer();
			is = con.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			while((line = br.readLine()) != null) {
				// Lines are rejoined with CRLF, so the result ends with a line break after the
				// last line.
				buffer.append(line + "\r\n");
			}

			is.close();
			con.disconnect();
			return buffer.toString();
		} catch (Throwable t) {
			Logger.e(TAG, t.getMessage(), t);
		} finally {
			// Runs after the return too; if the connection failed before the stream opened, is or
			// con is null and the resulting exception is caught and ignored.
			try {
				is.close();
			} catch (Throwable t) {
			}

			try {
				con.disconnect();
			} catch (Throwable t) {
			}
		}
		return null;
	}

	public byte[] readImage(String code)
	{
		HttpURLConnection con = null;
		InputStream is = null;

		try {
			// The icon code is appended to IMG_URL as is, without encoding.
			con = (HttpURLConnection) new URL(IMG_URL + code).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.connect();

			is = con.getInputStream();
			byte[] buffer = new byte[1024];

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int read;
			while((read = is.read(buffer)) != -1) {
				baos.write(buffer, 0, read);
			}

			return baos.toByteArray();
		} catch (Throwable t) {
			Logger.e(TAG, t.getMessage(), t);
		} finally {
			try {
				is.close();
			} catch (Throwable t) {
			}

			try {
				con.disconnect();
			} catch (Throwable t) {
			}
		}
		return null;
	}
}
