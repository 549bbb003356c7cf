/*
 * Receives SAX events for an icon-pack XML and writes what it finds into the ThemeManager passed
 * in. Starting a document empties the three per-density drawable lists. Item elements map a
 * component string to a drawable name. iconback and iconmask elements add their image attributes
 * at the density given to the constructor. Text and the remaining elements are ignored.
 */
package com.jalrinor.metro.lib.theme;

import com.jalrinor.basic.utils.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AssetContentHandler extends DefaultHandler {

	private final ThemeManager theme;
	private final int density;

	
	public AssetContentHandler(final ThemeManager theme, final int density) {
		this.theme = theme;
		this.density = density;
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
		theme.drawablesF.clear();
		theme.drawablesG.clear();
		theme.drawablesH.clear();
	}

	@Override
	public final void startElement(final String uri, final String localName, final String name,
			final Attributes attributes) {
		if (localName.equals("item")) {
			final String component = attributes.getValue("component");
			final String drawable = attributes.getValue("drawable");
			// An item that lacks either attribute, or has one empty, is dropped rather than stored
			// with a null.
			if (TextUtils.isEmpty(component) == false && TextUtils.isEmpty(drawable) == false) {
				theme.componentDrawables.put(component, drawable);
			}
		} else if (localName.equals("iconback")) {
			// Each attribute whose name starts with "img", such as img1 or img2, registers one
			// drawable at this density: backs in drawablesF and masks in drawablesG, as the
			// resource parser keeps them.
			for (int i = 0; i < attributes.getLength(); i++) {
				final String aName = attributes.getLocalName(i);
				if (aName.startsWith("img")) {
					ThemeManager.addToDrawablesF(theme, attributes.getValue(aName), density);
				}
			}
		} else if (localName.equals("iconmask")) {
			for (int i = 0; i < attributes.getLength(); i++) {
				final String aName = attributes.getLocalName(i);
				if (aName.startsWith("img")) {
					ThemeManager.addToDrawablesG(theme, attributes.getValue(aName), density);
				}
			}
		} else if (localName.equals("scale")) {
		}
	}

}
