/*
 * Two-way binds the checked state to a Boolean property of a ModelObject. initBinding registers a
 * change listener for the property and copies its value in; the overridden setChecked writes each
 * change back, and the listener pushes model changes into setChecked. The listener is removed on
 * detach and registered again on attach, so it only runs while the view is in a window.
 */
package com.gardabex.basic.gui.binding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.jalrinor.basic.network.entity.IObjectChangeListener;
import com.jalrinor.basic.network.entity.ModelObject;
import com.jalrinor.basic.network.entity.ObjectChangeEvent;

public class BindingCheckbox extends CheckBox {

    private ModelObject model;
    private String property;
    private IObjectChangeListener changeListener;

    public BindingCheckbox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BindingCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BindingCheckbox(Context context) {
        super(context);
        init();
    }

    private void init() {
        // update checked state from model
        changeListener = new IObjectChangeListener() {
            public void onChange(ObjectChangeEvent e) {
                // The property name is taken from the event info rather than the bound field, so
                // the value is read for whichever key fired.
                String key = (String) e.getInfo().get(
                        "property");
                Boolean value = (Boolean) model.getProperty(key);
                setChecked(value);
            }
        };
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Both checks skip the write-back until initBinding has set a model and a property.
        if(model!=null && property!=null)
            model.setProperty(property, checked);
    }

    public void initBinding(ModelObject model, final String property) {
        // remove old change listener
        if (this.model != null)
            this.model.removeOnChangeListener(changeListener);
        this.model = model;
        if(this.model!=null) {
            // listen for change events
            model.addOnChangeListener(property, changeListener);
            this.property = property;
            Object fromObject = model.getProperty(property);
            // A value that is not a Boolean, including null, leaves the check state as it is;
            // setChecked here also writes the value back through the override above.
            if(fromObject instanceof Boolean) {
                boolean value = (Boolean) fromObject;
                setChecked(value);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (model != null)
            model.removeOnChangeListener(changeListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (model != null && property != null) {
            // Removing first keeps a repeated attach from registering the listener twice.
            model.removeOnChangeListener(changeListener);
            model.addOnChangeListener(property, changeListener);
        }
    }
}
