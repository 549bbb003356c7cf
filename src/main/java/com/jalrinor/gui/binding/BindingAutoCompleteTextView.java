package com.jalrinor.gui.binding;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ModelObject;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;
import com.jalrinor.basic.network.entity.ObjectUtils;
import com.jalrinor.basic.utils.TextUtils;

/**
 * Autocomplete field bound both ways to one ModelObject property. Model changes replace the text,
 * and typing writes the converted text back.
 */
public class BindingAutoCompleteTextView<From> extends AutoCompleteTextView {

    private Converter<From, String> converter;
    private ModelObject model;
    private IObjectChangeListener changeListener;
    private TextWatcher textWatcher;

    public BindingAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public BindingAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BindingAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // initialize default converter
        setConverter(Converter.STRING_TO_STRING_CONVERTER);

        // set textview contents to string
        changeListener = new IObjectChangeListener() {
            public void onChange(ObjectChangeEvent e) {
                // The event names the changed property under the key "property", and the model is
                // read under that name.
                String key = (String) e.getInfo().get("property");
                String conv;
                if (getConverter() != null)
                    conv = getConverter().convertForward((From) model.getProperty(key));
                else
                    conv = (String) Converter.defaultConvert(model.getProperty(key),
                            String.class);

                // Skipping setText when the text already matches avoids a TextWatcher round trip
                // that would write the same value back into the model.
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
     * Detaches from the previous model first, its listener and its TextWatcher, so only the new
     * model drives this view and takes the typed text. A null model leaves the view unbound.
     */
    public void initBinding(final ModelObject model, final String property) {
        // remove old change listener
        if (this.model != null)
            this.model.removeOnChangeListener(changeListener);
        removeTextChangedListener(textWatcher);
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

            // The initial text is set before the TextWatcher is added below, so filling the view
            // does not write back into the model.
            if (!ObjectUtils.EqualsNullSafe(conv,
                    TextUtils.toEmptyNullable(getText())))
                setText(conv);

            // listen for change of edittext and write into property
            textWatcher = new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Needs a non-null converter, because unlike the model listener this path has
                    // no defaultConvert fallback.
                    model.setProperty(property, getConverter().convertReverse(TextUtils.toEmptyNullable(s)));
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void afterTextChanged(Editable s) {
                }
            };
            addTextChangedListener(textWatcher);
        }
    }

    /**
     * Lets the user edit the text (focus and cursor) or shows it read-only.
     */
    public void setEditable(boolean editable) {
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setCursorVisible(editable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so the model stops updating a detached view.
        if (model != null)
            model.removeOnChangeListener(changeListener);
        super.onDetachedFromWindow();
    }
}
