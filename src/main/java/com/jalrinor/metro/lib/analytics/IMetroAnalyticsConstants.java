/*
 * Holds string constants for analytics screens, actions, categories and labels, grouped by name
 * prefix. As interface fields they are implicitly public, static and final. Because they are
 * compile-time constants, each class that reads one gets its own copy of the value, so changing a
 * value means rebuilding those classes too.
 */
package com.jalrinor.metro.lib.analytics;

public interface IMetroAnalyticsConstants {
  /**
   * Screen names. Home and Settings come back as values in other groups, so only the constant used
   * tells them apart, not the string.
   */
  String ANALYTICS_SCREEN_HOME = "Home";
  String ANALYTICS_SCREEN_APPS = "Apps";
  String ANALYTICS_SCREEN_PREVIEW = "Preview";
  String ANALYTICS_SCREEN_DESKTOP = "Desktop";
  String ANALYTICS_SCREEN_WEATHER = "Weather";
  String ANALYTICS_SCREEN_SETTINGS = "Settings";

  String ANALYTICS_ACTION_APP = "App";
  String ANALYTICS_ACTION_LIVETILE = "Livetile";
  String ANALYTICS_ACTION_HIDE = "Hide";
  String ANALYTICS_ACTION_SHOW = "Show";
  String ANALYTICS_ACTION_FUNCTION = "Function";
  String ANALYTICS_ACTION_WATCH = "Watch";
  String ANALYTICS_ACTION_SHORTCUT = "Shortcut";
  String ANALYTICS_ACTION_SWITCH_MODE = "SwitchMode";
  String ANALYTICS_ACTION_WIDGET = "Widget";
  String ANALYTICS_ACTION_SETTINGS_INFO = "Info";
  String ANALYTICS_ACTION_SETTINGS_COLOR = "Color";
  String ANALYTICS_ACTION_LOGIN_GOOGLE = "Google";
  String ANALYTICS_ACTION_LOGIN_FACEBOOK = "Google";
  String ANALYTICS_ACTION_LOGIN_SKIP = "Skip";
  String ANALYTICS_ACTION_LICENSED = "Licensed";
  String ANALYTICS_ACTION_NOT_LICENSED = "Not licensed";
  String ANALYTICS_ACTION_SETTINGS_SMALLER = "Smaller";
  String ANALYTICS_ACTION_SETTINGS_LARGER = "Larger";
  String ANALYTICS_ACTION_SETTINGS_UNPIN = "Unpin";

  String ANALYTICS_CATEGORY_PIN = "Pin";
  String ANALYTICS_CATEGORY_SIDEBAR = "Sidebar";
  String ANALYTICS_CATEGORY_APPSETTINGS = "Appsettings";
  String ANALYTICS_CATEGORY_LICENSE = "License";
  String ANALYTICS_CATEGORY_LOGIN = "License";
  String ANALYTICS_CATEGORY_TILE = "Tile";
  String ANALYTICS_CATEGORY_HOME = "Home";
  String ANALYTICS_CATEGORY_DRAWER = "Drawer";

  /**
   * Charmbar is both a category value and a label value (ANALYTICS_LABEL_CHARMBAR), and the charm
   * actions below reuse Settings.
   */
  String ANALYTICS_CATEGORY_CHARMBAR = "Charmbar";
  String ANALYTICS_ACTION_CHARMBAR_SEARCH = "Search";
  String ANALYTICS_ACTION_CHARMBAR_SETTINGS = "Settings";
  String ANALYTICS_ACTION_CHARMBAR_DEVICES = "Devices";
  String ANALYTICS_ACTION_CHARMBAR_SHARE = "Share";
  String ANALYTICS_ACTION_CHARMBAR_START = "Start";

  String ANALYTICS_LABEL_SEARCHBAR = "Searchbar";
  String ANALYTICS_LABEL_SETTINGSBAR = "Settingsbar";
  String ANALYTICS_LABEL_CHARMBAR = "Charmbar";
  /**
   * Homescreen is shared with ANALYTICS_SCREEN_PREFERENCE_HOMESCREEN; the two differ only in which
   * constant a caller passes.
   */
  String ANALYTICS_LABEL_MODE_HOME = "Homescreen";
  String ANALYTICS_LABEL_MODE_APP = "Appdrawer";

  String ANALYTICS_LABEL_ACCOUNT_COMMUNITY = "Community";
  String ANALYTICS_LABEL_ACCOUNT_SETTINGS = "Settings";
  String ANALYTICS_LABEL_ACCOUNT_WALLPAPER = "Change Wallpaper";
  String ANALYTICS_LABEL_ACCOUNT_RESTORE_WALLPAPER = "Restore Wallpaper";
  String ANALYTICS_LABEL_ACCOUNT_PICTURE = "Picture";

  String ANALYTICS_ACTION_ACCOUNT = "Account";
  String ANALYTICS_ACTION_CONTACT = "Contact";

  /**
   * Preference screen names. Watch also serves as ANALYTICS_ACTION_WATCH, so a search by string
   * finds both.
   */
  String ANALYTICS_SCREEN_PREFERENCE_HOMESCREEN = "Homescreen";
  String ANALYTICS_SCREEN_PREFERENCE_COLORS = "Colors";
  String ANALYTICS_SCREEN_PREFERENCE_THEMES = "Themes";
  String ANALYTICS_SCREEN_PREFERENCE_SYSTEM = "System";
  String ANALYTICS_SCREEN_PREFERENCE_RESTART = "Restart";
  String ANALYTICS_SCREEN_PREFERENCE_RESET = "Reset";
  String ANALYTICS_SCREEN_PREFERENCE_ABOUT = "About";
  String ANALYTICS_SCREEN_PREFERENCE_WATCH = "Watch";
  String ANALYTICS_SCREEN_PREFERENCE_WEATHER = "Weather";
}
