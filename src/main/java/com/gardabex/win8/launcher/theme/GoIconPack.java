/*
 * Represents a theme package that answers the "com.gau.go.launcherex.theme" action; its preview
 * and wallpaper names are stored in XML assets rather than in resource values. loadItems reads the
 * title and the "theme_info" description through loadMeta. loadWallpaper parses themecfg.xml with
 * GoPreviewHandler to get up to four preview image names, and desk.xml with GoWallpaperHandler to
 * get the wallpaper name. It then resolves those names to drawables and a resource id. Icon pack
 * support is always reported; skin and font never are.
 */
package com.gardabex.win8.launcher.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.gardabex.win8.launcher.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class GoIconPack extends AbstractTheme {

    public GoIconPack(Context context, String themePackageName) {
        super(context, themePackageName);
    }

    public static List<ResolveInfo> retrieveIconPacks(PackageManager pm) {
        Intent i = new Intent("com.gau.go.launcherex.theme");
        i.addCategory("android.intent.category.DEFAULT");
        return pm.queryIntentActivities(i, 0);
    }

    /**
     * Android's TextUtils.isEmpty treats null and "" the same, so a missing attribute adds
     * nothing.
     */
    private void addDrawable(String string) {
        if (!TextUtils.isEmpty(string)) {
            Drawable d = getDrawable(string);
            if (d != null) drawables.add(d);
        }
    }

    @Override
    protected final void loadItems() {
        // No developer keys are read for this theme type, so the developer name and link stay
        // null.
        loadMeta("theme_title", null, null, "theme_info");
    }

    @Override
    public final void loadWallpaper() {
        // Each asset is parsed in its own try-with-resources block, which closes the stream. A
        // missing or malformed themecfg.xml therefore loses only the previews, and the wallpaper
        // lookup still runs.
        try (InputStream source = assets.open("themecfg.xml")) {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            GoPreviewHandler handler = new GoPreviewHandler(this);
            xr.setContentHandler(handler);
            xr.parse(new InputSource(new InputStreamReader(source, "UTF-8")));

            // The handler fields stay null when the file has no preview element.
            preview = getDrawable(handler.img1);
            addDrawable(handler.img2);
            addDrawable(handler.img3);
            addDrawable(handler.img4);

        } catch (Exception ignore) {

        }
        try (InputStream source = assets.open("desk.xml")) {

            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            GoWallpaperHandler handler = new GoWallpaperHandler(this);
            xr.setContentHandler(handler);
            xr.parse(new InputSource(new InputStreamReader(source, "UTF-8")));
            wallpaperID = getResourceID(handler.wallpaperName, "drawable");
        } catch (Exception ignore) {
            // Any failure while opening, parsing or resolving desk.xml leaves the id at zero,
            // which hasWallpaper reports as no wallpaper.
            wallpaperID = 0;
        }

    }


    @Override
    public final String getType() {
        return "go_theme";
    }

    @Override
    public final int getDefaultIcon() {
        return R.drawable.apps_golauncher;
    }

    @Override
    public final boolean hasIconPack() {
        return true;
    }

    @Override
    public final boolean hasSkin() {
        return false;
    }

    @Override
    public final boolean hasFont() {
        return false;
    }

    @Override
    public final boolean hasWallpaper() {
        return wallpaperID != 0;
    }

}
