/*
 * Binds a Spinner's selection to a ModelObject property. The property value is converted forward
 * with the Converter, or by defaultConvert to String when none is set, and the first adapter item
 * equal to it is selected; a selection made by the user is converted back with convertReverse and
 * stored. initBinding installs the model listener and the selection listener and sets the initial
 * selection; the model listener is removed again on detach.
 */
package com.gardabex.basic.gui.binding;

import com.jalrinor.gui.binding.Converter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ModelObject;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;

public class BindingSpinner<From, To> extends Spinner {

    private Converter<From, To> converter;
    private ModelObject model;
    private IObjectChangeListener changeListener;

    public BindingSpinner(Context context, AttributeSet attrs, int defStyle,
                          int mode) {
        super(context, attrs, defStyle, mode);
        init();
    }

    public BindingSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BindingSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BindingSpinner(Context context, int mode) {
        super(context, mode);
        init();
    }

    public BindingSpinner(Context context) {
        super(context);
        init();
    }

    private void init() {
        // initialize default converter
        setConverter(Converter.STRING_TO_STRING_CONVERTER);

        // set listener for change
        changeListener = new IObjectChangeListener() {
            public void onChange(ObjectChangeEvent e) {
                String key = (String) e.getInfo().get(
                        "property");
                Object conv;
                if (getConverter() != null) {
                    conv = getConverter().convertForward(
                            (From) model.getProperty(key));
                } else
                    conv = Converter.defaultConvert(
                            model.getProperty(key), String.class);
                // Falls back to the first item when no item equals the converted value: for items
                // a, b, c and value b the loop selects 1, for value x it selects 0.
                int pos = 0;
                for (int i = 0; i < getCount(); i++) {
                    Object item = getItemAtPosition(i);
                    // Matching uses equals on the adapter items, so the forward conversion has to
                    // yield objects of the item type, e.g. the item strings themselves with the
                    // default converter.
                    if (item.equals(conv)) {
                        pos = i;
                        break;
                    }
                }
                setSelection(pos);
            }
        };
    }

    public void initBinding(final ModelObject model, final String property) {
        // remove old change listener
        if (this.model != null)
            this.model.removeOnChangeListener(changeListener);
        this.model = model;
        if (this.model != null) {
            // listen for change events
            model.addOnChangeListener(property, changeListener);

            // initialize view from model
            Object conv;
            if (getConverter() != null) {
                conv = getConverter().convertForward(
                        (From) model.getProperty(property));
            } else
                conv = Converter.defaultConvert(
                        model.getProperty(property), String.class);
            // Unlike the change listener, a value with no matching item leaves the current
            // selection untouched instead of jumping to position 0.
            int pos = -1;
            for (int i = 0; i < getCount(); i++) {
                Object item = getItemAtPosition(i);
                if (item.equals(conv)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1)
                setSelection(pos);

            // listen for selection changes
            setOnItemSelectedListener(new OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The selected item is cast to To and reversed into the model type; the
                    // converter is read at each selection, so one set after binding is used.
                    model.setProperty(property, getConverter()
                            .convertReverse(
                                    (To) parent.getItemAtPosition(position)));
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    public Converter<From, To> getConverter() {
        return converter;
    }

    /**
     * Overwrite default value for converter. Default value is a 1:1 mapping.
     *
     * @param converter
     */
    public void setConverter(Converter<From, To> converter) {
        this.converter = converter;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener keeps a detached spinner from being updated; it is not re-added on
        // attach.
        if (model != null)
            model.removeOnChangeListener(changeListener);
        super.onDetachedFromWindow();
    }
}
