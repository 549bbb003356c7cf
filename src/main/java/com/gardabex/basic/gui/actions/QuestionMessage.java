/*
 * Builds a centred popup that asks a question with a positive and a negative button, both of which
 * dismiss it until the caller replaces their handlers. The constructor stores the text before
 * setRootViewId inflates the layout and keeps both buttons in fields, so setPositiveButton and
 * setNegativeButton can relabel and rewire them afterwards. show attaches the popup to an
 * activity's content view, and a dismiss listener is forwarded through onDismiss.
 */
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
 * Custom PopUpWindow showing a question with a positive and a negative button
 */
public class QuestionMessage extends PopupWindows implements PopupWindow.OnDismissListener {
    private final List<ActionItem> actionItems     = new ArrayList<ActionItem>();
    private final String           questionMessage;
    private final LayoutInflater   mInflater;
    private       Button           negativeButton;
    private       Button           positiveButton;
    private       View             mRootView;
    private       View             parent;
    private OnDismissListener mDismissListener;
    private          boolean           mDidAction;

    /**
     * Constructor
     *
     * @param context Context
     */
    public QuestionMessage(Context context,String errorMessage) {
        super(context);
        this.questionMessage = errorMessage;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Needs questionMessage and mInflater already set; it also fills the positiveButton and
        // negativeButton fields, so the button setters are usable once the constructor returns.
        setRootViewId(R.layout.question_dialog);
    }

    public QuestionMessage(Context context) {
        // Without text of its own, the question reads "Unknown error".
        this(context, "Unknown error");
    }

    /**
     * Get action item at an index
     *
     * @param index Index of item (position from callback)
     * @return Action Item at the position
     */
    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    /**
     * Set root view.
     *
     * @param id Layout resource id
     */
    public void setRootViewId(int id) {
        // Calling this again inflates a fresh view and rebinds both button fields, dropping any
        // labels and listeners set through the button setters.
        mRootView = mInflater.inflate(id, null);
        TextView errorTextView = (TextView) mRootView.findViewById(R.id.question_message);
        errorTextView.setText(questionMessage);

        positiveButton = (Button) mRootView.findViewById(R.id.questionButtonPositive);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        negativeButton = (Button) mRootView.findViewById(R.id.questionButtonNegative);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The activity's content view becomes the anchor kept for getParent; preShow runs before
        // the animation style is set and the window is shown centred with zero offset.
        parent = view.getWindow().getDecorView().findViewById(android.R.id.content);

        preShow();

        mWindow.setAnimationStyle(R.style.Animations_PopUpMenu_Center);
        mWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }


    /**
     * Replaces the default dismiss handler rather than adding to it, so the popup stays open after
     * a tap unless the new listener closes it itself.
     */
    public void setPositiveButton(String Yes, View.OnClickListener listener) {
        positiveButton.setText(Yes);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String No, View.OnClickListener listener) {
        negativeButton.setText(No);
        negativeButton.setOnClickListener(listener);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        // Registers this object as the window's dismiss listener so onDismiss can forward to the
        // listener given here.
        setOnDismissListener(this);
        mDismissListener = listener;
    }

    @Override
    public void onDismiss() {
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
