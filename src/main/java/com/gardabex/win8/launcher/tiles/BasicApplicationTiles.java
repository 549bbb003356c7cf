/*
 * Lists the fixed shortcut tiles and gives each one a launch action, a label and two drawable ids,
 * every lookup being a switch over the constant. performPreviousClick is the entry point for a
 * tap: it opens the preview screen when previews are on and the constant has a symbol image, and
 * otherwise falls through to performClick, which builds the matching intent. Weather and
 * Filebrowser have no symbol image, so they always launch directly; the combined tile view uses
 * the same -1 test to choose how a tile is drawn. Labels are read through the application-wide
 * context, so getDescription needs no caller context.
 */
package com.gardabex.win8.launcher.tiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.widget.Toast;

import com.gardabex.basic.gui.actions.BuyPremiumMessage;
import com.gardabex.basic.utils.TextUtils;
import com.gardabex.win8.launcher.PreviewActivity;
import com.gardabex.win8.launcher.R;
import com.gardabex.win8.launcher.WindowsLauncherApplication;
import com.gardabex.win8.launcher.license.WinVersionUtils;
import com.gardabex.win8.launcher.prefs.RuntimeProperty;
import com.gardabex.win8.launcher.utils.IntentUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public enum BasicApplicationTiles {

    Mail, Store, Internet, Contacts, Calendar, Weather, Filebrowser,
    
    Camera, Message, Maps, Settings, Phone;
    
    public static String TILE_PREFIX = "basic_";
    
    /**
     * Example: with SYSTEM_SHOWPREVIEW on, Mail opens PreviewActivity, while Weather gets -1 from
     * getSymbolImage and runs performClick at once.
     */
    public void performPreviousClick(Context context) {
        if (RuntimeProperty.SYSTEM_SHOWPREVIEW.getBoolean() && (getSymbolImage() != -1)) {
            PreviewActivity.show(context, this);
        } else {
            performClick(context);
        }
    }

    /**
     * The Weather branch casts context to Activity to get a result back; Camera checks for an
     * Activity and otherwise starts without a result.
     */
    @SuppressLint("NewApi")
    public void performClick(Context context) {
        switch (this) {
        case Mail:
            // A mailto URI with ACTION_SENDTO limits the handlers to e-mail apps.
            Uri uri = Uri.parse("mailto:xxx@abc.com");
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            IntentUtils.startIntentLauncher(context, it);
            break;
        case Store:
            // Pro users get the installed app named by the package id; any Throwable from reading
            // or starting it, such as a missing app, falls back to the same market search that
            // other users get directly.
            if(WinVersionUtils.isProVersion(context.getApplicationContext())){
                try{
                    context.startActivity(IntentUtils.readApplicationIntent(context.getApplicationContext(), "com.android.vending"));
                } catch(Throwable t){
                    Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://search?q=pub:exampledev"));
                    context.startActivity(marketIntent);
                }
            } else {
                Intent marketIntent = new Intent(android.content.Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://search?q=pub:exampledev"));
                context.startActivity(marketIntent);
            }
            break;
        case Internet:
            String url = "http://www.google.com";
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            IntentUtils.startIntentLauncher(context, mIntent);
            break;
        case Contacts:
            Intent contactsIntent = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
            IntentUtils.startIntentLauncher(context, contactsIntent);
            break;
        case Calendar:
            // ACTION_EDIT with the event item type opens a calendar editor for a new event.
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            IntentUtils.startIntentLauncher(context, intent);
            break;
        case Weather:
            try{
                // Asks the weather plugin for data: the location extra carries the default
                // location setting and "ad" is true for non-pro versions. Request code 8 routes
                // the answer to the activity's onActivityResult. If the context is no Activity or
                // no app handles the intent, the catch shows a message pointing to the plugin
                // package.
                Intent weatherIntent = new Intent("android.intent.action.SYNC");
                weatherIntent.putExtra("location", RuntimeProperty.WEATHER_DEFAULT_LOCATION.getString());
                weatherIntent.putExtra("ad", !WinVersionUtils.isProVersion(context));
                weatherIntent.setType("weather/json");
                ((Activity)context).startActivityForResult(weatherIntent, 8);
            } catch(Throwable t){
                BuyPremiumMessage buyPremiumMessage = new BuyPremiumMessage(context, "com.gardabex.win8.launcher.weather", "Weather plugin not installed.\nPlease install it from the playstore");
                buyPremiumMessage.show((Activity) context);
            }
            break;
        case Filebrowser:
            try {                
                // If startIntentLauncher lets an ActivityNotFoundException through, the empty
                // catch drops it and the tap does nothing visible.
                Intent internetIntent = new Intent(Intent.ACTION_GET_CONTENT);
                internetIntent.setType("file/*");
                IntentUtils.startIntentLauncher(context, internetIntent);
            } catch (ActivityNotFoundException e) {
            }
            break;
        case Camera:
            try{
                // The target folder is the external storage root plus the picture folder setting,
                // or the camera label when that setting is empty; mkdirs creates any missing
                // folders first.
                String mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                String cameraPath = RuntimeProperty.OTHER_PICTUREPATH.getString();
                if(TextUtils.isEmptyNullable(cameraPath)){
                    cameraPath = context.getString(R.string.quick_camera);
                }
                mFileName += "/" +cameraPath;
                File dir = new File(mFileName);
                dir.mkdirs();
                Calendar cal = new GregorianCalendar();
                // Calendar.MONTH counts from 0, hence the +1, and %02d pads the result: month
                // index 2 becomes 3 and then "03". The millisecond time appended after the date
                // gives two shots on the same day different names.
                int month = (cal.get(java.util.Calendar.MONTH) + 1);
                String monthData = String.format("%02d", month);
                int year = cal.get(java.util.Calendar.YEAR);
                int day = cal.get(java.util.Calendar.DAY_OF_MONTH);
                mFileName += "/IMG_" + year + monthData + day;
                long time = cal.getTimeInMillis();
                mFileName += "_" + time;
                mFileName += ".jpg";
    
                // An existing file of that name is replaced by a fresh empty one, so the capture
                // always targets an empty file.
                File file = new File(mFileName);
                if (file.exists() == false) {
                    try {
                        // create file in photo folder
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // delete old file
                    file.delete();
                    try {
                        // create new file in photo folder
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Uri outputFileUri = Uri.fromFile(file);
    
                Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                // EXTRA_OUTPUT tells the camera app to write the full-size photo to this file URI
                // instead of returning a thumbnail.
                intent2.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
    
                
                // Only an Activity can receive a result, here under request code 3; other contexts
                // start the camera without one.
                if(context instanceof Activity){
                    ((Activity)context).startActivityForResult(intent2, 3);
                } else {
                    context.startActivity(intent2);
                }
            } catch(Throwable t){
                Toast.makeText(context, "No application installed", Toast.LENGTH_SHORT).show();
            }
            break;
        case Message:
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                // From KitKat on, the send intent is pinned to the default SMS app; when there is
                // none, the package stays unset and any app accepting plain text may take it.
                // Older versions open the messaging list through its MIME type.
                String defaultApplication = Telephony.Sms.getDefaultSmsPackage(context);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Wuff");
                if(defaultApplication!=null){
                    sendIntent.setPackage(defaultApplication);
                }
                IntentUtils.startIntentLauncher(context, sendIntent);
            } else {
                Intent messageintent = new Intent(Intent.ACTION_MAIN);
                messageintent.addCategory(Intent.CATEGORY_DEFAULT);
                messageintent.setType("vnd.android-dir/mms-sms");
                IntentUtils.startIntentLauncher(context, messageintent);
            }
            break;
        
        case Maps: 
            Location location = new Location(context.getResources().getString(R.string.app_name));
            if (location != null) {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                // The URI has the form geo:latitude,longitude?z=10, with the coordinates read from
                // the Location built above.
                Uri usrUri = Uri.parse("geo:" + latitude + "," + longitude + "?z=10"); // z param is the zoom level
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, usrUri);
                IntentUtils.startIntentLauncher(context, mapIntent);
                
            } else {
                Toast.makeText(context, "No application installed", Toast.LENGTH_SHORT).show();
            }
            break;
        case Settings:
            Intent dialogIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK lets the settings screen start even when context isn't an
            // Activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dialogIntent);
            break;
        case Phone:
            try{
                // ACTION_DIAL opens the dialer with no number filled in and, unlike a direct call,
                // needs no call permission.
                Intent phoneCallintent = new Intent(Intent.ACTION_DIAL, null);
                context.startActivity(phoneCallintent);
            } catch(Throwable t){
                Toast.makeText(context, "No application installed", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /**
     * Resolves the label from string resources, one per constant; the toString default is reached
     * only by a constant without a case, and all twelve have one.
     */
    public String getDescription() {
        String name = null;
        switch(this){
        case Mail:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_mail);
            break;
        case Store:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_store);
            break;
        case Internet:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_browser);
            break;
        case Contacts:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_people);
            break;
        case Calendar:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_calendar);
            break;
        case Weather:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_weather);
            break;
        case Filebrowser:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_explorer);
            break;
        case Camera:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_camera);
            break;
        case Message:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_message);
            break;
        case Maps:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_maps);
            break;
        case Settings:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_settings);
            break;
        case Phone:
            name = WindowsLauncherApplication.getApplication().getApplicationContext().getString(R.string.quick_phone);
            break;
        default:
            name = this.toString();
        }
        return name;
    }

    /**
     * Returns -1 for Weather and Filebrowser, the constants without a case; that value means no
     * symbol image and is what performPreviousClick and the combined tile view test for.
     */
    public int getSymbolImage() {
        int ressource = -1;
        switch (this) {
        case Mail:
            ressource = R.drawable.mail;
            break;
        case Store:
            ressource = R.drawable.metro_store;
            break;
        case Internet:
            ressource = R.drawable.metro_ie;
            break;
        case Contacts:
            ressource = R.drawable.people;
            break;
        case Calendar:
            ressource = R.drawable.calendar;
            break;
        case Camera:
            ressource = R.drawable.camera;
            break;
        case Message:
            ressource = R.drawable.metro_message;
            break;
        case Maps:
            ressource = R.drawable.maps;
            break;
        case Settings:
            ressource = R.drawable.settings;
            break;
        case Phone:
            ressource = R.drawable.phone;
            break;
        default:
            ressource = -1;
        }
        return ressource;
    }

    /**
     * Unlike getSymbolImage, every constant yields a drawable here, and the store image serves as
     * both start value and default.
     */
    public int getImageSource() {
        int resource = R.drawable.store;
        switch (this) {
        case Mail:
            resource = R.drawable.mail;
            break;
        case Store:
            resource = R.drawable.store;
            break;
        case Internet:
            resource = R.drawable.browser;
            break;
        case Contacts:
            resource = R.drawable.people;
            break;
        case Calendar:
            resource = R.drawable.calendar;
            break;
        case Weather:
            resource = R.drawable.weather;
            break;
        case Filebrowser:
            resource = R.drawable.explorer;
            break;
        case Camera:
            resource = R.drawable.camera2;
            break;
        case Message:
            resource = R.drawable.messaging;
            break;
        case Maps:
            resource = R.drawable.maps;
            break;
        case Settings:
            resource = R.drawable.settings2;
            break;
        case Phone:
            resource = R.drawable.phone;
            break;
        default:
            resource = R.drawable.store;
        }
        return resource;
    }

}
