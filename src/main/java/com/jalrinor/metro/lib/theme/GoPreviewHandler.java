/*
 * Collects the four preview image names from the preview element of a GO theme configuration XML,
 * for GoIconPack to read after parsing ends.
 */
package com.jalrinor.metro.lib.theme;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class GoPreviewHandler extends DefaultHandler {

	public String img1;
	public String img2;
	public String img3;
	public String img4;

	final GoIconPack owner;

	
	protected GoPreviewHandler(final GoIconPack owner) {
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
		// Attributes absent from the element come back null. If several preview elements appear,
		// the last one wins.
		if (localName.equals("preview")) {
			img1 = attributes.getValue("img1");
			img2 = attributes.getValue("img2");
			img3 = attributes.getValue("img3");
			img4 = attributes.getValue("img4");
		}
	}
}
