/*
 * One-way binds a TextView's text to a ModelObject property: initBinding registers a change
 * listener and fills the text once, and each later change event converts the property to a String
 * and sets it. There is no write-back path. Unlike the EditText and Spinner bindings, init sets no
 * default converter, so until setConverter is called the text comes from Converter.defaultConvert
 * to String.
 */
package com.gardabex.basic.gui.binding;

import com.jalrinor.gui.binding.Converter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ModelObject;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;
import com.jalrinor.basic.network.entity.ObjectUtils;
import com.jalrinor.basic.utils.TextUtils;

public class BindingTextView<From> extends TextView {

    private Converter<From, String> converter;
    private ModelObject model;
    private IObjectChangeListener changeListener;

    public BindingTextView(Context context) {
        super(context);
        init();
    }

    public BindingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BindingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // set textview contents to string
        changeListener = new IObjectChangeListener() {
            public void onChange(ObjectChangeEvent e) {
                // The key comes from the event info, so the field-level property name is never
                // stored in this class.
                String key = (String) e.getInfo().get("property");
                String conv;
                if (getConverter() != null)
                    conv = getConverter().convertForward((From) model.getProperty(key));
                else
                    conv = (String) Converter.defaultConvert(model.getProperty(key),
                            String.class);

                // setText only runs when the converted value differs from the shown text, so
                // unchanged values cause no redraw.
                if (!ObjectUtils.EqualsNullSafe(conv,
                        TextUtils.toEmptyNullable(getText())))
                    setText(conv);
            }
        };
    }

    public Converter<From, String> getConverter() {
        return converter;
    }

    /**
     * Overwrite default value for converter. Default value is a 1:1 mapping.
     *
     * @param converter
     */
    public void setConverter(Converter<From, String> converter) {
        this.converter = converter;
    }

    /**
     * Rebinding removes the listener from the previous model first, so only the latest model
     * updates the text; a null model just unbinds.
     */
    public void initBinding(final ModelObject model, final String property) {
        // remove old change listener
        if (this.model != null)
            this.model.removeOnChangeListener(changeListener);
        this.model = model;
        if (this.model != null) {
            // listen for change events
            model.addOnChangeListener(property, changeListener);

            // initialize view from model
            String conv;
            if (getConverter() != null)
                conv = getConverter().convertForward((From) model.getProperty(property));
            else
                conv = (String) Converter.defaultConvert(model.getProperty(property),
                        String.class);

            if (!ObjectUtils.EqualsNullSafe(conv,
                    TextUtils.toEmptyNullable(getText())))
                setText(conv);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Here the superclass call comes first; the listener is not re-added on attach, so a
        // reattached view stops following the model until initBinding is called again.
        if (model != null)
            model.removeOnChangeListener(changeListener);
    }
}
