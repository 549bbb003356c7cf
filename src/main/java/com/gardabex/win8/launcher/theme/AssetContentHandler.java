/*
 * SAX handler that reads an icon pack's XML and writes what it finds into the theme manager it was
 * given. Each parse clears the three drawable lists at startDocument. startElement then maps each
 * "item" element's component to its drawable name and passes each img attribute of "iconback" and
 * "iconmask" to the theme manager's static registration methods, together with the stored density.
 */
package com.gardabex.win8.launcher.theme;

import com.gardabex.basic.utils.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class AssetContentHandler extends DefaultHandler {

    private final ThemeManager theme;
    /**
     * Passed unchanged to each registration call.
     */
    private final int density;

    public AssetContentHandler(ThemeManager theme, int density) {
        this.theme = theme;
        this.density = density;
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
        // Clearing here lets the same theme be parsed again without piling up backs and masks from
        // an earlier parse; drawablesH is cleared as well, although this handler never fills it.
        theme.drawablesF.clear();
        theme.drawablesG.clear();
        theme.drawablesH.clear();

    }

    @Override
    public final void startElement(String uri, String localName, String name, Attributes attributes) {
        if (localName.equals("item")) {
            String component = attributes.getValue("component");
            String drawable = attributes.getValue("drawable");
            // An item that lacks either attribute, or has an empty one, adds no mapping.
            if ((!TextUtils.isEmpty(component)) && (!TextUtils.isEmpty(drawable))) {
                theme.componentDrawables.put(component, drawable);
            }
        } else if (localName.equals("iconback")) {
            // Every attribute whose name starts with "img" is registered, for example img1, img2
            // and img3: backs in drawablesF and masks in drawablesG, as the resource parser keeps
            // them.
            for (int i = 0; i < attributes.getLength(); i++) {
                String att = attributes.getLocalName(i);
                // Matching uses the local name, so an attribute named "img" with no suffix is also
                // registered.
                if (att.startsWith("img")) ThemeManager.addToDrawablesF(theme, attributes.getValue(att), density);
            }
        } else if (localName.equals("iconmask")) {
            for (int i = 0; i < attributes.getLength(); i++) {
                String att = attributes.getLocalName(i);
                if (att.startsWith("img")) ThemeManager.invokeRegisterDrawableG(theme, attributes.getValue(att), density);
            }
        } else if (localName.equals("scale")) {
        }

    }


}
