package com.gardabex.basic.gui.actions;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardabex.basic.gui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom PopUpWindow showing an error message with an OK button
 */
public class ErrorMessage extends PopupWindows implements PopupWindow.OnDismissListener {
    private final List<ActionItem> actionItems     = new ArrayList<ActionItem>();
    private final String           errorMessage;
    private final LayoutInflater   mInflater;
    private       View             mRootView;
    private View parent;

    private       OnDismissListener mDismissListener;
    private          boolean           mDidAction;

    /**
     * Constructor
     *
     * @param context Context
     */
    public ErrorMessage(Context context,String errorMessage) {
        super(context);
        // errorMessage must be assigned before setRootViewId, which writes it into the layout.
        this.errorMessage = errorMessage;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      setRootViewId(R.layout.error_dialog);
    }

    public ErrorMessage(Context context) {
        this(context, "Unknown error");
    }

    /**
     * Get action item at an index
     *
     * @param index Index of item (position from callback)
     * @return Action Item at the position
     */
    public ActionItem getActionItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside actionItems.
        return actionItems.get(index);
    }

    /**
     * Set root view.
     *
     * @param id Layout resource id
     */
    public void setRootViewId(int id) {
        // Inflating without a parent drops the layout root's layout_ attributes, hence the
        // explicit WRAP_CONTENT params below.
        mRootView = mInflater.inflate(id, null);
        TextView errorTextView = (TextView) mRootView.findViewById(R.id.errordialog_message);
        errorTextView.setText(errorMessage);

        Button okButton = (Button) mRootView.findViewById(R.id.dialogButtonOK);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button only closes the popup.
                dismiss();
            }
        });

        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(mRootView);
    }



    /**
     * Show popup window centered in the content view of the activity.
     */
    public void show (Activity view) {
        // Anchors to the activity's content view; getParent() returns null until show() has run.
        parent = view.getWindow().getDecorView().findViewById(android.R.id.content);

        preShow();

        mWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
        mWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    /**
     * Set listener on window dismissed.
     *
     * @param listener Listener
     */
    public void setOnDismissListener(OnDismissListener listener) {
        // Passes this to the overload taking PopupWindow.OnDismissListener, so window dismissals
        // reach onDismiss below.
        setOnDismissListener(this);
        mDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        // Forwards only while mDidAction is false and a listener was set.
        if (!mDidAction && mDismissListener != null) {
            mDismissListener.onDismiss();
        }
    }

    public View getParent() {
        return this.parent;
    }

    /**
     * Listener for window dismiss
     */
    public static interface OnDismissListener {
        public abstract void onDismiss();
    }
}
