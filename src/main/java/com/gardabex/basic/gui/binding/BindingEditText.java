/*
 * Two-way binds an EditText's text to one ModelObject property through a Converter, which defaults
 * to a string-to-string one. A model change listener converts the property forward and sets the
 * text; a TextWatcher converts each typed text backward and stores it with setProperty. Both paths
 * use the model field, so initBinding must run before either fires. When the converter is null,
 * Converter.defaultConvert to String takes the place of the forward conversion.
 */
package com.gardabex.basic.gui.binding;

import com.jalrinor.gui.binding.Converter;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ModelObject;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;
import com.jalrinor.basic.network.entity.ObjectUtils;
import com.jalrinor.basic.utils.TextUtils;

public class BindingEditText<From> extends EditText {


    private Converter<From, String> converter;
    private ModelObject model;
    private IObjectChangeListener changeListener;
    private TextWatcher textWatcher;

    public BindingEditText(Context context) {
        super(context);
        init();
    }

    public BindingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BindingEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // initialize default converter
        setConverter(Converter.STRING_TO_STRING_CONVERTER);

        // set textview contents to string
        changeListener = new IObjectChangeListener() {
            public void onChange(ObjectChangeEvent e) {
                // Reads the key that changed from the event info, so the property passed to
                // initBinding is not needed here.
                String key = (String) e.getInfo().get(
                        "property");
                if (getConverter() != null) {
                    String conv = getConverter().convertForward(
                            (From) model.getProperty(key));
                    // setText is skipped when the text already matches; otherwise it would fire
                    // the TextWatcher and write the same value back into the model.
                    if (!ObjectUtils.EqualsNullSafe(conv,
                            TextUtils.toEmptyNullable(getText())))
                        setText(conv);
                }
                else {
                    String conv = (String) Converter.defaultConvert(
                            model.getProperty(key), String.class);
                    if (!ObjectUtils.EqualsNullSafe(conv,
                            TextUtils.toEmptyNullable(getText())))
                        setText(conv);
                }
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
     * Drops the listener and the TextWatcher of the previous model before switching. The initial
     * text is set before the new TextWatcher is added, so filling the view does not write back
     * into either model.
     */
    public void initBinding(final ModelObject model, final String property) {
        // remove old change listener
        if (this.model != null)
            this.model.removeOnChangeListener(changeListener);
        // The old watcher is dropped even when the new model is null, so a null model leaves the
        // text unbound in both directions.
        removeTextChangedListener(textWatcher);
        this.model = model;
        if (this.model != null) {
            // listen for change events
            model.addOnChangeListener(property, changeListener);

            // initialize view from model
            String conv;
            if (getConverter() != null)
                conv = getConverter().convertForward(
                        (From) model.getProperty(property));
            else
                conv = (String) Converter.defaultConvert(model.getProperty(property),
                        String.class);
            if (!ObjectUtils.EqualsNullSafe(conv,
                    TextUtils.toEmptyNullable(getText())))
                setText(conv);

            // listen for change of edittext and write into property
            textWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    String value = TextUtils.toEmptyNullable(s);
                    // The converter is fetched on every edit, so one set by setConverter after
                    // binding applies from the next keystroke.
                    From reverse = getConverter().convertReverse(value);
                    // If the model notifies listeners on this write, the equality check in the
                    // change listener keeps setText from running again.
                    model.setProperty(property, reverse);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            addTextChangedListener(textWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the model listener is removed; the TextWatcher stays and nothing re-registers the
        // listener on attach, so the text stops following the model until initBinding runs again.
        if (model != null)
            model.removeOnChangeListener(changeListener);
        super.onDetachedFromWindow();
    }
}
