/*
 * SAX handler that keeps the "Wallpaper" attribute of a "Desk" element so that GoIconPack can
 * resolve it to a drawable resource id; all other events are ignored.
 */
package com.gardabex.win8.launcher.theme;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class GoWallpaperHandler extends DefaultHandler {
    final GoIconPack iconPack;
    /**
     * Null when no Desk element carries the attribute; if several Desk elements appear, the last
     * one wins.
     */
    public String wallpaperName;

    GoWallpaperHandler(GoIconPack iconPack) {
        this.iconPack = iconPack;
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
    }

    @Override
    public final void endDocument() {
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
    }

    @Override
    public final void startDocument() {
    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) {
        // The match is case-sensitive, so a "desk" element is ignored.
        if (localName.equals("Desk")) {
            wallpaperName = attributes.getValue("Wallpaper");
        }
    }


}
