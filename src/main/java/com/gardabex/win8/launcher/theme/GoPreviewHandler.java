/*
 * SAX handler that records the img1 to img4 attributes of a "preview" element so that GoIconPack
 * can turn them into its preview and extra drawables; all other events are ignored.
 */
package com.gardabex.win8.launcher.theme;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class GoPreviewHandler extends DefaultHandler {
    final GoIconPack iconPack;
    /**
     * Each field is null until a preview element supplies it. A later preview element overwrites
     * all four fields, with null where it lacks the attribute.
     */
    public String img1;
    public String img2;
    public String img3;
    public String img4;

    protected GoPreviewHandler(GoIconPack iconPack) {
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
        if (localName.equals("preview")) {
            img1 = attributes.getValue("img1");
            img2 = attributes.getValue("img2");
            img3 = attributes.getValue("img3");
            img4 = attributes.getValue("img4");
        }
    }


}
