/*
 * Represents a GO launcher theme package found through its theme intent. Metadata comes from
 * loadMeta during construction. loadWallpaper parses two XML assets of the theme: themecfg.xml
 * through GoPreviewHandler for preview names, and desk.xml through GoWallpaperHandler for the
 * wallpaper name. It then resolves those names to drawables and a resource id. It always claims an
 * icon pack and never a skin or font.
 */
package com.jalrinor.metro.lib.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jalrinor.win8.lib.R;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class GoIconPack extends AbstractTheme {

	
	public GoIconPack(final Context context, final String packageName) {
		super(context, packageName);
	}

	
	public static List<ResolveInfo> retrieveIconPacks(final PackageManager manager) {
		final Intent go = new Intent("com.gau.go.launcherex.theme");
		go.addCategory(Intent.CATEGORY_DEFAULT);
		final List<ResolveInfo> goThemes = manager.queryIntentActivities(go, 0);
		return goThemes;
	}

	
	/**
	 * Null or empty names, and names that resolve to no drawable, are skipped.
	 */
	private void addPreview(final String image) {
		if (!TextUtils.isEmpty(image)) {
			final Drawable draw = getDrawable(image);
			if (draw != null) {
				this.drawables.add(draw);
			}
		}
	}

	@Override
	protected final void loadItems() {
		loadMeta("theme_title", null, null, "theme_info");
	}

	@Override
	public final void loadWallpaper() {
		// Each asset is parsed in its own try block. A missing or malformed themecfg.xml leaves
		// the preview unchanged without stopping the wallpaper lookup.
		try (final InputStream in = themeAssets.open("themecfg.xml")) {

			final SAXParserFactory saxPF = SAXParserFactory.newInstance();
			final SAXParser saxP = saxPF.newSAXParser();
			final XMLReader xmlR = saxP.getXMLReader();

			final GoPreviewHandler handler = new GoPreviewHandler(this);
			xmlR.setContentHandler(handler);

			xmlR.parse(new InputSource(new InputStreamReader(in, "UTF-8")));

			// img1 becomes the main preview, and img2 to img4 join the extra preview list.
			this.preview = getDrawable(handler.img1);
			addPreview(handler.img2);
			addPreview(handler.img3);
			addPreview(handler.img4);
		} catch (final Exception e) {
		}
		try (final InputStream in = themeAssets.open("desk.xml")) {

			final SAXParserFactory saxPF = SAXParserFactory.newInstance();
			final SAXParser saxP = saxPF.newSAXParser();
			final XMLReader xmlR = saxP.getXMLReader();

			final GoWallpaperHandler handler = new GoWallpaperHandler(this);
			xmlR.setContentHandler(handler);

			xmlR.parse(new InputSource(new InputStreamReader(in, "UTF-8")));

			wallpaperID = getResourceID(handler.wallpaperName, "drawable");
		} catch (final Exception e) {
			// Any failure reading desk.xml, including a missing file, means no wallpaper.
			wallpaperID = 0;
		}
	}

	@Override
	public final int getDefaultIcon() {
		return R.drawable.apps_golauncher;
	}

	@Override
	public final String getType() {
		return "go_theme";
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
