package com.gardabex.win8.launcher.weather;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Fetches weather JSON and icon bytes over HTTP; public methods return null on failure instead of
 * throwing.
 */
public class WeatherDataRequester {

	private static String BASE_URL = "http://api.openweathermap.org/data/2.5/";
	private static String IMG_URL = "http://openweathermap.org/img/w/";

	private final Context context;

	/**
	 * Constructor for the data requester
	 * 
	 * @param context
	 *            The context for reading locale
	 */
	public WeatherDataRequester(Context context) {
		this.context = context;
	}

	/**
	 * Request the current weather on the specified location
	 * 
	 * @param latitude
	 *            The latitude to get weather data
	 * @param longitude
	 *            The longitude to get weather data
	 * @return The result of requesting "Vienna" as url, NULL if failed
	 */
	public String readWeatherData(double latitude, double longitude) {
		Locale locale = this.context.getResources().getConfiguration().locale;

        return this.performReqeust("Vienna");
	}

	/**
	 * Request the current weather in the specified city
	 * 
	 * @param city
	 *            The city to get weather data
	 * @return The JSON weather data for the city, NULL if failed
	 */
	public String readWeatherData(String city) {
		Locale locale = this.context.getResources().getConfiguration().locale;

		// The city is percent-encoded, e.g. "New York" becomes "New%20York"; lang takes the
		// locale's language code.
		String url = BASE_URL + "weather?q=" + Uri.encode(city) + "&lang=" + locale.getLanguage();
		return this.performReqeust(url);
	}

	/**
	 * Base method to get the weather data
	 * 
	 * @param urlString
	 *            The url to request
	 * @return The result string (json) from the request
	 */
	protected String performReqeust(String urlString) {
		HttpURLConnection con = null;
		InputStream is = null;

		// Any Throwable, including an HTTP error status, is printed and turned into a null return.
		try {
			Locale locale = this.context.getResources().getConfiguration().locale;

			Log.d("WeatherRequest", urlString);

			con = (HttpURLConnection) new URL(urlString).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.connect();

			StringBuffer buffer = new StringBuffer();

			// read the response
			is = con.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			// readLine drops line endings, so each line gets "\r\n" back; an empty body yields "".
			while ((line = br.readLine()) != null) {
				buffer.append(line + "\r\n");
			}

			return buffer.toString();
		} catch (final Throwable t) {
			t.printStackTrace();
			return null;
		} finally {
			// is or con may still be null if an earlier step threw; the empty catches absorb that
			// and any close failure.
			try {
				is.close();
			} catch (Throwable t) {
			}
			try {
				con.disconnect();
			} catch (Throwable t) {
			}
		}
	}

	/**
	 * Reads the specified image down to byte[]
	 * 
	 * @param file
	 *            Name of the download file
	 * @return The byte[] of the image, or NULL on error
	 */
	public byte[] readImage(String file) {
		InputStream is = null;
		HttpURLConnection con = null;

		try {
			// file is appended to IMG_URL without encoding.
			con = (HttpURLConnection) new URL(IMG_URL + file).openConnection();
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.setDoOutput(true);
			con.connect();

			is = con.getInputStream();

			// Copies the body in 1024-byte chunks until read returns -1; an empty body gives an
			// empty array.
			byte[] byteBuffer = new byte[1024];
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

			int read;
			while ((read = is.read(byteBuffer)) != -1)
				byteArray.write(byteBuffer, 0, read);

			return byteArray.toByteArray();
		} catch (final Throwable t) {
			t.printStackTrace();
			return null;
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
	}
}
