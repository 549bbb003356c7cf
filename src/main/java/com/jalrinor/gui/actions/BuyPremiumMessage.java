/*
 * Builds a centred popup offering a premium version, whose buy image closes the popup and opens
 * the market page for the stored package name. The constructor inflates the layout chosen by
 * getLayoutID and lets configureRootView wire it, then overwrites the message text when one is
 * given. Subclasses can swap the layout and the wiring through these two protected hooks. show
 * attaches the popup to an activity's content view.
 */
package com.jalrinor.gui.actions;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrinor.gui.R;
import com.jalrinor.gui.utils.DeveloperUtils;

/**
 * Custom PopUpWindow offering the premium version, whose button opens the market page of the given package
 */
public class BuyPremiumMessage extends PopupWindows implements PopupWindow.OnDismissListener {
    protected View mRootView;

    private final LayoutInflater mInflater;

    private View parent;

    private OnDismissListener mDismissListener;

    private          boolean mDidAction;
    private final String    packageName;

    /**
     * Constructor
     *
     * @param context Context
     */
    public BuyPremiumMessage(Context context) {
        // Delegates to the package-name constructor, so the text "Unknown info" becomes
        // packageName and no message text is set.
        this(context, "Unknown info");
    }

    public BuyPremiumMessage(Context context, String packageName) {
        this(context,packageName,null);
    }

    public BuyPremiumMessage(Context context, String packageName, String infoMessage) {
        super(context);
        this.packageName = packageName;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both hooks run from inside the constructor, so an override in a subclass runs before
        // that subclass's own field initialisers.
        setRootViewId(getLayoutID());
        // The message view exists only after inflation; with a null message the layout's own text
        // stays.
        if (infoMessage != null) {
            TextView infoTextView = (TextView) mRootView.findViewById(R.id.buy_premium_message_view);
            infoTextView.setText(infoMessage);
        }

    }

    protected int getLayoutID() {
        return R.layout.buy_dialog;
    }

    /**
     * Set root view.
     *
     * @param id Layout resource id
     */
    public void setRootViewId(int id) {
        mRootView = mInflater.inflate(id, null);
        // Runs before the layout params and content view are set, so an override works on the
        // freshly inflated view.
        configureRootView();

        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(mRootView);
    }

    protected void configureRootView() {
        ImageView okButton = (ImageView) mRootView.findViewById(R.id.buy_premium_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // packageName is read at click time, long after the constructor has assigned it.
                dismiss();
                DeveloperUtils.showMarket(getContext(), packageName);
            }
        });
    }


    /**
     * Show popup window centered in the content view of the activity.
     */
    public void show(Activity activity) {
        parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);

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
        // Registers this object with the window so onDismiss can pass the event on to the given
        // listener.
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
