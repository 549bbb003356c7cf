/*
 * Shows a home-screen weather tile whose picture, two-line text and place name come from runtime
 * properties. createView inflates the layout into the tile, fills the three views, then registers
 * a listener on the stored weather data that re-parses it and repaints all three on each change.
 * The window callbacks drop that listener while the tile is detached and register it again on
 * attach. Pictures are looked up by name in a separate installed weather package.
 */
package com.gardabex.win8.launcher.tile.home;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardabex.basic.gui.views.IHorizonalDragDropGridView;
import com.gardabex.basic.network.entity.IObjectChangeListener;
import com.gardabex.basic.network.entity.ObjectChangeEvent;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.tiles.BasicApplicationTiles;
import com.gardabex.win8.launcher.weather.WeatherDataParser;
import com.gardabex.win8.launcher.weather.bean.Location;
import com.gardabex.win8.launcher.weather.bean.Temperature;
import com.gardabex.win8.launcher.weather.bean.Weather;

import org.json.JSONException;

public class WeatherTile extends BasicQuickTile {
    
    /**
     * Null until createView runs; both window callbacks test for null, so they do nothing before
     * then.
     */
    private IObjectChangeListener weatherListener;

    public WeatherTile(Context context, BasicApplicationTiles container, IHorizonalDragDropGridView view, int column) {
        super(context, container, view, column);
    }

    public WeatherTile(Context context, BasicApplicationTiles container, IHorizonalDragDropGridView view) {
        super(context, container, view);
    }

    public WeatherTile(Context context, BasicApplicationTiles container, int column) {
        super(context, container, column);
    }

    public WeatherTile(Context context, BasicApplicationTiles container) {
        super(context, container);
    }

    @Override
    protected View createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this tile as root the layout is attached to the tile, and the returned view is the
        // tile itself.
        View weatherView = inflater.inflate(R.layout.view_tile_weather, this);
        
        final ImageView imageView = (ImageView) weatherView.findViewById(R.id.view_metro_weather_tile_image);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Drawable sourceDrawable = getWeatherDrawable();        
        imageView.setImageDrawable(sourceDrawable);
        // An animated drawable shows only its first frame unless started; a null drawable just
        // leaves the image empty.
        if(sourceDrawable instanceof AnimationDrawable){
            ((AnimationDrawable) sourceDrawable).start();
        }
        final TextView textView = (TextView) weatherView.findViewById(R.id.view_metro_weather_tile_text);
        Weather weather = getWeather();
        CharSequence content = getDescription(weather);
        textView.setText(content);
        
        final TextView locationView = (TextView) weatherView.findViewById(R.id.view_metro_weather_tile_location);
        // Starts with the stored location setting; later data changes replace it with the parsed
        // city when one is present.
        locationView.setText(RuntimeProperty.WEATHER_LOCATION.getString());
        
        weatherListener = new IObjectChangeListener() {
            @Override
            public void onChange(ObjectChangeEvent event) {
                Weather weather = getWeather();
                // Without a parsed location the label keeps its old text, while the description
                // falls back to the click prompt when parsing yields null.
                if(weather!=null && weather.getLocation()!=null){
                    Location location = weather.getLocation();
                    locationView.setText(location.getCity());
                }
                textView.setText(getDescription(weather));
                Drawable sourceDrawable = getWeatherDrawable();
                imageView.setImageDrawable(sourceDrawable);
                if(sourceDrawable instanceof AnimationDrawable){
                    ((AnimationDrawable) sourceDrawable).start();
                }
                imageView.invalidate();
            }
        };
        // This runs once per createView call; onDetachedFromWindow removes the listener and
        // onAttachedToWindow adds it again.
        RuntimeProperty.WEATHER_DATA.addListener(weatherListener);
        
        return weatherView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (weatherListener != null) {
            // Removing before adding keeps the registration made in createView from being added a
            // second time on attach.
            RuntimeProperty.WEATHER_DATA.removeListener(weatherListener);
            RuntimeProperty.WEATHER_DATA.addListener(weatherListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (weatherListener != null) {
            RuntimeProperty.WEATHER_DATA.removeListener(weatherListener);
        }
    }
    
    /**
     * If the package is missing, NameNotFoundException is caught; if no drawable carries the
     * stored name, getIdentifier gives 0 and getDrawable throws NotFoundException, also caught;
     * both cases return null.
     */
    private Drawable getWeatherDrawable(){
        Drawable drawable = null;
        PackageManager pm = getContext().getPackageManager();
        try {
            final String packageName = "com.gardabex.win8.launcher.weather";
            Resources resources = pm.getResourcesForApplication(packageName);
            final String name = RuntimeProperty.WEATHER_IMAGE.getString();
            int identifier = resources.getIdentifier(name, "drawable", packageName);
            drawable = resources.getDrawable(identifier);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return drawable;
    }
    
    /**
     * Null means no data: it is returned when the stored string is empty, skipping the parser, and
     * when the parser throws JSONException.
     */
    private Weather getWeather(){
        String weatherString = RuntimeProperty.WEATHER_DATA.getString();
        Weather weather =null;
        try {
            if(!TextUtils.isEmpty(weatherString)){
                weather = WeatherDataParser.getWeather(weatherString);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return weather;
    }
    
    protected CharSequence getDescription(Weather weather){
        String result = null;
        if(weather!=null){
            String preferedScale = RuntimeProperty.WEATHER_SCALE.getString();
            // valueOf needs the WEATHER_SCALE setting to equal a TemperatureScale constant name
            // exactly and throws IllegalArgumentException otherwise.
            Temperature.TemperatureScale scale = Temperature.TemperatureScale.valueOf(preferedScale);
            // Two lines result: the condition description, printed as "null" if absent because of
            // String.valueOf, then the temperature in that scale.
            result = String.valueOf(weather.getCurrentCondition().getDescr()) + "\n" + weather.getTemperature().getTemperatureString(scale);
        } else {
            result = "Click to load weather";
        }
        
        return result;
    }

}
