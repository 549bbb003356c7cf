/*
 * Lists the launcher's built-in quick tiles and ties each constant to an action, a label and
 * icons. A tap on a tile goes in through performPreviousClick. That method either opens
 * PreviewActivity or falls through to performClick, which switches on the constant and builds an
 * Intent for a system or in-app screen, mostly passed to IntentUtils.startIntentLauncher.
 * getDescription looks up a localized label in the string resources, and getSymbolImage returns a
 * drawable id or -1, which performPreviousClick reads as "no preview". The only shared state is
 * the RuntimeProperty settings, read at call time.
 */
package com.jalrinor.metro.lib.tiles;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.widget.Toast;

import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.actions.BuyPremiumMessage;
import com.jalrinor.gui.utils.DeveloperUtils;
import com.jalrinor.metro.lib.MetroLauncherLibApplication;
import com.jalrinor.metro.lib.PreviewActivity;
import com.jalrinor.metro.lib.desktop.MetroDesktopActivity;
import com.jalrinor.metro.lib.license.WinVersionUtils;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.prefs.SettingsActivity;
import com.jalrinor.metro.lib.utils.IntentUtils;
import com.jalrinor.win8.lib.R;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public enum BasicApplicationTiles {
    Mail,
    Store,
    Internet,
    Contacts,
    Calendar,
    Filebrowser,
    Camera,
    Message,
    Maps,
    Settings,
    ControlPanel,
    Phone,
    Desktop,
    /**
     * Gallery and Weather are deprecated but still have cases in performClick and getDescription;
     * Advertisement has a case in none of the switches.
     */
    @Deprecated
    Gallery,
    @Deprecated
    Weather,
    Advertisement;

    private static final String TAG = LogHelper.makeLogTag(BasicApplicationTiles.class);

    public static String TILE_PREFIX = "basic_";

    /**
     * Shows the preview only when the SYSTEM_SHOWPREVIEW property is on and the tile has a symbol
     * image. Filebrowser, Gallery, Weather, Desktop and Advertisement get -1 from getSymbolImage,
     * so they always go straight to performClick.
     */
    public void performPreviousClick(Context context) {
        if (RuntimeProperty.SYSTEM_SHOWPREVIEW.get().getBoolean() && getSymbolImage() != -1) {
            PreviewActivity.show(context, this);
        } else {
            performClick(context);
        }
    }

    /**
     * Runs the tile's action at once, with no preview check. The NewApi suppression covers the
     * Telephony call in the Message case, which is guarded by an SDK_INT check. Advertisement has
     * no case, so clicking it leaves the switch without doing anything.
     */
    @SuppressLint("NewApi")
    public void performClick(Context context) {
        switch (this) {
            case Calendar: {
                Intent it = new Intent(Intent.ACTION_EDIT);
                // An edit action with the calendar-event item MIME type and no data URI, so the
                // handler chosen by type decides what to open.
                it.setType("vnd.android.cursor.item/event");
                IntentUtils.startIntentLauncher(context, it);
                break;
            }
            case Camera:
                try {
                    // The target path is the external storage root plus "/" plus the picture
                    // folder. The folder falls back to the quick_camera string when the
                    // OTHER_PICTUREPATH property is null or empty.
                    String mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
                    String folder = RuntimeProperty.OTHER_PICTUREPATH.get().getString();
                    if (TextUtils.isEmptyNullable(folder)) {
                        folder = context.getString(R.string.quick_camera);
                    }
                    mFileName += "/" + folder;
                    // this will ensure the folder!
                    new File(mFileName).mkdirs();

                    // the enum constant Calendar hides the class name here, so the fields are qualified
                    final Calendar calendar = new GregorianCalendar();
                    // MONTH is zero-based, hence the +1, and %02d pads it to two digits: month
                    // index 2 becomes 3 and then "03".
                    int month = calendar.get(java.util.Calendar.MONTH) + 1;
                    final String monthString = String.format("%02d", month);
                    int year = calendar.get(java.util.Calendar.YEAR);
                    int days = calendar.get(java.util.Calendar.DATE);
                    // The name is IMG_, then year, padded month and day of month, then "_" plus
                    // the current epoch milliseconds and ".jpg"; the millisecond part keeps names
                    // apart between shots.
                    mFileName += "/IMG_" + year + monthString + days;
                    mFileName += "_" + calendar.getTimeInMillis();
                    mFileName += ".jpg";

                    final File file = new File(mFileName);
                    // The file is created empty before capture; if one with that name already
                    // exists it is deleted and recreated. A failed create is only logged, and the
                    // intent still starts.
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            LogHelper.e(TAG, e.getMessage(), e);
                        }
                    } else {
                        file.delete();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            LogHelper.e(TAG, e.getMessage(), e);
                        }
                    }
                    Uri capturedImageUri = Uri.fromFile(file);
                    Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, capturedImageUri);
                    // From an Activity the capture starts for a result with request code 3; any
                    // other Context gets a plain start and no result callback.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(cameraIntent, 3);
                    } else {
                        context.startActivity(cameraIntent);
                    }

                } catch (Throwable e) {
                    // Any throwable in this case, a missing camera app included, ends in this
                    // toast.
                    Toast.makeText(context, "No application installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case Contacts: {
                Intent it = new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI);
                IntentUtils.startIntentLauncher(context, it);
                break;
            }
            case Filebrowser:
                try {
                    Intent it = new Intent(Intent.ACTION_GET_CONTENT);
                    // An ActivityNotFoundException that escapes startIntentLauncher is ignored, so
                    // the click then does nothing.
                    it.setType("file/*");
                    IntentUtils.startIntentLauncher(context, it);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case Internet: {
                String url = "http://www.google.com";
                Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                IntentUtils.startIntentLauncher(context, it);
                break;
            }
            case Mail: {
                Uri uri = Uri.parse("mailto:xxx@abc.com");
                Intent it = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                IntentUtils.startIntentLauncher(context, it);
                break;
            }
            case Maps: {
                // The Location takes the app_name string as its provider name, and its coordinates
                // are read back into a geo URI at zoom 10; for example latitude 1.5 and longitude
                // 2.25 give geo:1.5,2.25?z=10.
                Location location = new Location(context.getResources().getString(R.string.app_name));
                if (location != null) {
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();

                    Uri geoLocation = Uri
                            .parse("geo:" + latitude + "," + longitude + "?z=10");
                    Intent it = new Intent(Intent.ACTION_VIEW,
                            geoLocation);
                    IntentUtils.startIntentLauncher(context, it);
                } else {
                    Toast.makeText(context, "No application installed", Toast.LENGTH_SHORT).show();
                }

                break;
            }
            case Message: {

                // Telephony.Sms.getDefaultSmsPackage exists from KITKAT on, so newer devices send
                // a plain-text share intent and older ones use the MMS-SMS directory type below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String smsApp = Telephony.Sms.getDefaultSmsPackage(context);
                    Intent smsIntent = new Intent(Intent.ACTION_SEND);
                    smsIntent.setType("text/plain");
                    smsIntent.putExtra(Intent.EXTRA_TEXT, "Wuff");

                    // With no default SMS package the intent stays unbound and the system picks a
                    // handler.
                    if (smsApp != null) {
                        smsIntent.setPackage(smsApp);
                    }

                    IntentUtils.startIntentLauncher(context, smsIntent);
                } else {
                    Intent it = new Intent(Intent.ACTION_MAIN);
                    it.addCategory(Intent.CATEGORY_DEFAULT);
                    it.setType("vnd.android-dir/mms-sms");
                    IntentUtils.startIntentLauncher(context, it);
                }
                break;
            }
            case Settings: {
                // Opens the launcher's own settings screen; NEW_TASK lets this start from a
                // non-Activity Context.
                Intent it = new Intent(context, SettingsActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                break;
            }
            case ControlPanel: {
                // Opens the system settings screen, also with NEW_TASK for non-Activity callers.
                Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case Store: {
                try {
                    // Starts the launch intent that IntentUtils reads for the com.android.vending
                    // package. Any throwable from building or starting it falls back to
                    // DeveloperUtils.showDeveloperApps.
                    context.startActivity(IntentUtils.readApplicationIntent(context.getApplicationContext(), "com.android.vending"));
                } catch (Throwable t) {
                    DeveloperUtils.showDeveloperApps(context);
                }

                break;
            }
            case Weather:
                try {
                    // Sends a custom SYNC action of type weather/json that carries the default
                    // weather location and an "ad" flag, which is true unless isProVersion reports
                    // a pro license. The result comes back under
                    // MetroLauncherLibApplication.WEATHER_REQUEST. Any throwable shows a
                    // BuyPremiumMessage for the plugin package.
                    Intent it = new Intent("android.intent.action.SYNC");
                    it.putExtra("location", RuntimeProperty.WEATHER_DEFAULT_LOCATION.get().getString());
                    it.putExtra("ad", !WinVersionUtils.isProVersion(context));
                    it.setType("weather/json");
                    ((Activity) context).startActivityForResult(it, MetroLauncherLibApplication.WEATHER_REQUEST);
                } catch (Throwable t) {
                    String packageName = "com.gardabex.win8.launcher.weather";
                    BuyPremiumMessage message = new BuyPremiumMessage(context, packageName, "Weather plugin not installed.\nPlease install it from the playstore");
                    message.show((Activity) context);
                }
                break;
            case Phone:
                try {
                    // ACTION_DIAL with null data opens the dialer with no number filled in.
                    Intent it = new Intent(Intent.ACTION_DIAL, null);
                    context.startActivity(it);
                } catch (Throwable t) {
                    Toast.makeText(context, "No application installed", Toast.LENGTH_SHORT).show();
                }
                break;
            case Gallery:
            {
                try {
                    // Views the external images content URI, which a gallery app handles.
                    Intent it = new Intent(Intent.ACTION_VIEW, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    context.startActivity(it);
                } catch (Throwable t) {
                    Toast.makeText(context, "No application installed", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            case Desktop: {
                // Starts the in-app desktop activity with no extra flags.
                final Intent i = new Intent(context, MetroDesktopActivity.class);
                context.startActivity(i);
                break;
            }

        }

    }

    /**
     * Maps each constant to a localized string resource; Filebrowser uses quick_explorer and
     * Contacts uses quick_people. Desktop and Advertisement have no case, so they fall to the
     * default and return the untranslated enum name from toString.
     */
    public String getDescription(Context applicationContext) {
        String description;
        switch (this) {
            case Calendar:
                description = applicationContext.getString(R.string.quick_calendar);
                break;
            case Camera:
                description = applicationContext.getString(R.string.quick_camera);
                break;
            case Contacts:
                description = applicationContext.getString(R.string.quick_people);
                break;
            case Filebrowser:
                description = applicationContext.getString(R.string.quick_explorer);
                break;
            case Internet:
                description = applicationContext.getString(R.string.quick_browser);
                break;
            case Mail:
                description = applicationContext.getString(R.string.quick_mail);
                break;
            case Maps:
                description = applicationContext.getString(R.string.quick_maps);
                break;
            case Message:
                description = applicationContext.getString(R.string.quick_message);
                break;
            case Settings:
                description = applicationContext.getString(R.string.quick_settings);
                break;
            case ControlPanel:
                description = applicationContext.getString(R.string.quick_control_panel);
                break;
            case Store:
                description = applicationContext.getString(R.string.quick_store);
                break;
            case Weather:
                description = applicationContext.getString(R.string.quick_weather);
                break;
            case Phone:
                description = applicationContext.getString(R.string.quick_phone);
                break;
            case Gallery:
                description = applicationContext.getString(R.string.quick_gallery);
                break;
            default:
                description = toString();
                break;
        }

        return description;
    }

    /**
     * Returns -1 for the constants with no case (Filebrowser, Gallery, Weather, Desktop,
     * Advertisement), and performPreviousClick takes that -1 as "no preview". ControlPanel uses
     * the audio_knob drawable.
     */
    public int getSymbolImage() {
        int id = -1;
        switch (this) {
            case Calendar:
                id = R.drawable.function_calendar;
                break;
            case Camera:
                id = R.drawable.function_camera;
                break;
            case Contacts:
                id = R.drawable.function_people;
                break;
            case Internet:
                id = R.drawable.function_metro_ie;
                break;
            case Mail:
                id = R.drawable.function_mail;
                break;
            case Maps:
                id = R.drawable.function_maps;
                break;
            case Message:
                id = R.drawable.function_message;
                break;
            case Settings:
                id = R.drawable.function_settings;
                break;
            case ControlPanel:
                id = R.drawable.audio_knob;
                break;
            case Store:
                id = R.drawable.function_store;
                break;
            case Phone:
                id = R.drawable.function_phone;
                break;
        }
        return id;
    }


    /**
     * Returns function_store for every constant, and QuickTileImageView uses it as the button
     * image, so every quick tile shows this same icon.
     */
    public int getImageSource() {
        return R.drawable.function_store;
    }


}
