/*
 * Captures the Wallpaper attribute of the Desk element in a GO theme desk XML, for GoIconPack to
 * turn into a resource id.
 */
package com.jalrinor.metro.lib.theme;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class GoWallpaperHandler extends DefaultHandler {

	
	public String wallpaperName;

	final GoIconPack owner;

	
	GoWallpaperHandler(final GoIconPack owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void characters(final char[] ch, final int start, final int length) {
	}

	@Override
	public final void endDocument() {
	}

	@Override
	public final void endElement(final String uri, final String localName, final String name) {
	}

	@Override
	public final void startDocument() {
	}

	@Override
	public final void startElement(final String uri, final String localName, final String name,
			final Attributes attributes) {
		// Matching is case-sensitive. A missing attribute sets the name to null, and a later Desk
		// element overwrites an earlier one.
		if (localName.equals("Desk")) {
			wallpaperName = attributes.getValue("Wallpaper");
		}
	}
}
