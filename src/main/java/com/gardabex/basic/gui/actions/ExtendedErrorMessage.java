/*
 * Builds a centred popup that shows an error message above a scrollable stack trace, with an OK
 * button that closes it. The constructor stores the message and the throwable first, then inflates
 * the layout through setRootViewId, which reads both to fill the two text views. show later
 * attaches the popup to an activity's content view. Dismissal is passed to the nested
 * OnDismissListener once setOnDismissListener has been called.
 */
package com.gardabex.basic.gui.actions;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardabex.basic.gui.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Custom PopUpWindow showing an error message together with the scrollable stack trace of the error
 */
public class ExtendedErrorMessage extends PopupWindows implements PopupWindow.OnDismissListener {
    private final List<ActionItem> actionItems = new ArrayList<ActionItem>();
    private final Throwable errorException;
    private final LayoutInflater mInflater;
    private Button okButton;
    private View   mRootView;
    private String errorMessage;

    private View parent;

    private OnDismissListener mDismissListener;

    private          boolean mDidAction;

    /**
     * Constructor
     *
     * @param context Context
     */
    public ExtendedErrorMessage(Context context, Throwable errorException, String errorMessage) {
        super(context);
        this.errorMessage = errorMessage;
        this.errorException = errorException;
        // With no message but a throwable, the throwable's toString is shown instead: an
        // IllegalStateException with message "x" yields "java.lang.IllegalStateException: x".
        if ((this.errorMessage == null) && (this.errorException != null)) {
            this.errorMessage = errorException.toString();
        }

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Runs last because setRootViewId reads errorMessage, errorException and mInflater.
        setRootViewId(R.layout.extendederror_dialog);
    }

    public ExtendedErrorMessage(Context context) {
        this(context, null, "Unknown error 2");
    }

    public ExtendedErrorMessage(Context context, Throwable error) {
        // The null message makes the main constructor fall back to the throwable's toString.
        this(context, error, null);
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
     * Renders the whole trace, causes included, as printStackTrace writes it; a null throwable
     * gives an empty string, so the trace view is left blank.
     */
    public String getStackTrace(final Throwable throwable) {
        if (throwable == null) return "";
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        throwable.printStackTrace(printWriter);
        return result.toString();
    }

    /**
     * Set root view.
     *
     * @param id Layout resource id
     */
    public void setRootViewId(int id) {
        mRootView = mInflater.inflate(id, null);
        TextView errorTextView = (TextView) mRootView.findViewById(R.id.errordialog_message);
        errorTextView.setText(errorMessage);

        TextView stacktraceTextView = (TextView) mRootView.findViewById(R.id.errordialog_stacktrace);
        stacktraceTextView.setText(getStackTrace(this.errorException));

        // Lets the trace text view scroll its content when the trace is longer than the view.
        stacktraceTextView.setMovementMethod(new ScrollingMovementMethod());

        // The OK button's only action is to dismiss the popup.
        Button okButton = (Button) mRootView.findViewById(R.id.errorButtonOK);
        okButton.setOnClickListener(new View.OnClickListener() {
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
        // Keeps the activity's content view as the anchor that getParent returns; preShow runs
        // before the animation style is set and the window is shown centred on that anchor with no
        // offset.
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
        // Registers this object with the window so its onDismiss can forward to the given
        // listener; a null listener just stops the forwarding.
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
