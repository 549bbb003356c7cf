/*
 * Shows the current weather on a tile with its own layout: an animated condition image, the
 * condition and temperature text, and the location. All of it is computed from runtime properties.
 * WEATHER_DATA is parsed into a Weather, WEATHER_SCALE picks the temperature scale,
 * WEATHER_LOCATION is the fallback place name and WEATHER_IMAGE names the animation. One listener
 * recomputes everything when any of the four changes; it is registered in createView, registered
 * again on attach and removed on detach.
 */
package com.jalrinor.metro.lib.tile.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.basic.weather.WeatherDataParser;
import com.jalrinor.basic.weather.bean.Temperature;
import com.jalrinor.basic.weather.bean.Weather;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.win8.lib.R;

import org.json.JSONException;

/**
 * Tile showing the current weather
 * 
 */
public class WeatherTile extends TileEntityTile {

	private static final String TAG = Logger.makeLogTag(WeatherTile.class);

	private IObjectChangeListener	weatherListener;

	/** The properties whose changes redraw the tile. */
	private static final RuntimeProperty[] WEATHER_PROPERTIES = {RuntimeProperty.WEATHER_DATA,
			RuntimeProperty.WEATHER_SCALE, RuntimeProperty.WEATHER_LOCATION, RuntimeProperty.WEATHER_IMAGE};

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param data
	 */
	public WeatherTile(final Context context, final TileEntity data) {
		super(context, data);
	}

	@Override
	protected View createView() {
		// no call to super implementation
		final LayoutInflater mInflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The base view is never built; this layout supplies the image and both text views that
		// the listener later updates.
		final View tileView = mInflater.inflate(R.layout.view_tile_weather, this);

		final ImageView imageView = (ImageView) tileView.findViewById(R.id.view_metro_weather_tile_image);
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final Drawable drawable = getWeatherDrawable();
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
		// A frame animation only plays after start(); a plain drawable just stays static.
		if (drawable instanceof AnimationDrawable) {
			final AnimationDrawable frameAnimation = (AnimationDrawable) drawable;
			frameAnimation.start();
		}
		final TextView textView = (TextView) tileView.findViewById(R.id.view_metro_weather_tile_text);
		textView.setText(getDescription(getWeather()));

		final TextView locationView = (TextView) tileView.findViewById(R.id.view_metro_weather_tile_location);
		locationView.setText(getLocation(getWeather()));

		// Captures the three views, so each change rewrites them in place. It re-reads every
		// property rather than only the one that changed.
		weatherListener = new IObjectChangeListener() {

			@Override
			public void onChange(final ObjectChangeEvent e) {
				final Weather weather = getWeather();
				locationView.setText(getLocation(weather));
				textView.setText(getDescription(weather));
				final Drawable d = getWeatherDrawable();
				if (d instanceof AnimationDrawable) {
					final AnimationDrawable frameAnimation = (AnimationDrawable) d;
					frameAnimation.start();
				}
				imageView.setImageDrawable(d);
				imageView.invalidate();

			}
		};
		// Registering at creation delivers updates before the first attach; onAttachedToWindow
		// then repeats the registration.
		RuntimeProperty.WEATHER_DATA.get().addListener(weatherListener);
		RuntimeProperty.WEATHER_SCALE.get().addListener(weatherListener);
		RuntimeProperty.WEATHER_LOCATION.get().addListener(weatherListener);
		RuntimeProperty.WEATHER_IMAGE.get().addListener(weatherListener);

		return tileView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered again after a detach; removed first so that no listener is held twice.
		for (final RuntimeProperty property : WEATHER_PROPERTIES) {
			property.get().removeListener(weatherListener);
			property.get().addListener(weatherListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// A detached tile stops following weather changes until it is attached again.
		for (final RuntimeProperty property : WEATHER_PROPERTIES) {
			property.get().removeListener(weatherListener);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * The parsed city, else the stored WEATHER_LOCATION.
	 */
	private String getLocation(final Weather weather) {
		// The parsed city is used only when it is non-empty. With no WEATHER_DATA, or with data
		// that has no location, the stored WEATHER_LOCATION string is shown.
		if (weather != null && weather.getLocation() != null
				&& !TextUtils.isEmpty(weather.getLocation().getCity())) {
			return weather.getLocation().getCity();
		}
		return RuntimeProperty.WEATHER_LOCATION.get().getString();
	}

	@SuppressWarnings("deprecation")
	private Drawable getWeatherDrawable() {
		Drawable drawable = null;
		this.getContext().getPackageManager();
		try {
			Resources resources = this.getContext().getResources();
			// Only the four known animation names map to drawables, and any other or missing name
			// falls back to the sunny animation. The result is null only when a lookup throws
			// NotFoundException; createView then leaves the image unset, while the listener clears
			// it.
			String resourceName = RuntimeProperty.WEATHER_IMAGE.get().getString();
			if (resourceName != null) {
				if (resourceName.equals("anim_weather_cloudy")) {
					drawable = resources.getDrawable(R.drawable.anim_weather_cloudy);
				} else if (resourceName.equals("anim_weather_raining")) {
					drawable = resources.getDrawable(R.drawable.anim_weather_raining);
				} else if (resourceName.equals("anim_weather_snow")) {
					drawable = resources.getDrawable(R.drawable.anim_weather_snow);
				} else if (resourceName.equals("anim_weather_sunny")) {
					drawable = resources.getDrawable(R.drawable.anim_weather_sunny);
				}
			}
			if (drawable == null) {
				drawable = resources.getDrawable(R.drawable.anim_weather_sunny);
			}
		}
		catch (final Resources.NotFoundException e) {
			Logger.e(TAG, e.getMessage(), e);
		}

		return drawable;
	}

	private Weather getWeather() {
		Weather weather = null;
		String weatherContent = RuntimeProperty.WEATHER_DATA.get().getString();
		try {
			// An empty WEATHER_DATA and unparseable JSON both give null, which shows as the
			// loading message and the stored location.
			if (!TextUtils.isEmpty(weatherContent)) {
				weather = WeatherDataParser.getWeather(weatherContent);
			}
		}
		catch (final JSONException e1) {
			Logger.e(TAG, e1.getMessage(), e1);
		}
		return weather;
	}

	protected CharSequence getDescription(final Weather data) {
		CharSequence tile = "";
		if (data != null) {
			String scale = RuntimeProperty.WEATHER_SCALE.get().getString();
			// WEATHER_SCALE must hold the exact name of a TemperatureScale constant; valueOf
			// throws for anything else, including null.
			Temperature.TemperatureScale tempScale = Temperature.TemperatureScale.valueOf(scale);
			// Produces two lines: the condition description, then the temperature formatted for
			// the chosen scale.
			tile = data.getCurrentCondition().getDescr() + "\n"
					+ data.getTemperature().getTemperatureString(tempScale);
		} else {
			tile = this.getContext().getString(R.string.weather_load);
		}
		return tile;
	}
}
