/*
 * Binds an INativeAd into a native ad layout. Text fields go into views found by ID, and the main
 * area shows either the cover image or the body text. Images load through Glide only while the
 * context is an Activity that is not finishing. Layout listeners clamp long headline and body text
 * into scrollable boxes once they are measured, and the root is registered with the ad after all
 * content is bound.
 */
package com.jalrinor.mediation;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.views.VerticalMarqueeTextView;
import com.jalrinor.mediation.adapter.NativeAd;

public class SmartBanner {

    protected View mRoot;
    private static final String TAG = "FacebookUtils";
    protected NativeAd ad;

    /**
     * Makes root visible; root must contain each view ID looked up below, since the views are cast
     * and used directly.
     */
    public SmartBanner(final Context context, final INativeAd ad, ViewGroup root) {
        final ViewGroup mAdRoot = root;
        mAdRoot.setVisibility(View.VISIBLE);
        final TextView headlineView = (TextView) mAdRoot.findViewById(R.id.adview_native_headline);
        final TextView priceView = (TextView) mAdRoot.findViewById(R.id.adview_native_price);
        final TextView storeView = (TextView) mAdRoot.findViewById(R.id.adview_native_store);
        mAdRoot.findViewById(R.id.adview_native_body);
        final TextView bodyText = (TextView) mAdRoot.findViewById(R.id.adview_native_body_text);
        final ImageView bodyImage = (ImageView) mAdRoot.findViewById(R.id.adview_native_body_image);
        final TextView actionView = (TextView) mAdRoot.findViewById(R.id.adview_native_action);
        final ImageView logoView = (ImageView) mAdRoot.findViewById(R.id.adview_native_logo);
        final RatingBar ratingView = (RatingBar) mAdRoot.findViewById(R.id.adview_native_rating);
        mAdRoot.findViewById(R.id.adview_native_content);
        mAdRoot.findViewById(R.id.adview_native_container);
        mAdRoot.findViewById(R.id.adview_adchoices);

        String title = ad.getTitle();
        String iconUrl = ad.getIconUrl();
        String coverUrl = ad.getCoverUrl();
        String actionTitle = ad.getAction();
        String subtitle = ad.getSubtitle();
        String body = ad.getBody();
        Double rating = ad.getRating();
        String price = ad.getPrice();

        headlineView.setText(title);
        headlineView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass because the listener is never removed. A headline
                // longer than two lines is cut to two scrollable lines, and rating and price are
                // hidden to give it room. A shorter headline pauses its marquee when the view
                // supports one.
                if (headlineView.getLineCount() > 2) {
                    headlineView.setMovementMethod(new ScrollingMovementMethod());
                    headlineView.setMaxLines(2);
                    ratingView.setVisibility(View.GONE);
                    priceView.setVisibility(View.GONE);
                }else{
                    if (headlineView instanceof VerticalMarqueeTextView){
                        VerticalMarqueeTextView vmtv = (VerticalMarqueeTextView) headlineView;
                        vmtv.pauseMarquee();
                    }
                }
            }
        });

        // A cover URL takes the main area as an image and hides the body text; with no cover, the
        // body text is shown in its place.
        if(!TextUtils.isEmpty(coverUrl)){
            bodyText.setVisibility(View.GONE);
            bodyImage.setVisibility(View.VISIBLE);
            // Glide is called only for an Activity that is not finishing; otherwise the image view
            // stays visible but empty.
            if ((context instanceof Activity) && (!((Activity)context).isFinishing())){
                try {
                    Glide.with(context)
                            .load(coverUrl)
                            .crossFade()
                            .into(bodyImage);
                }catch (Throwable t){
                    LogHelper.e(TAG, t.getMessage(), t);
                }
            }
        }else {
            bodyImage.setVisibility(View.GONE);
            bodyText.setVisibility(View.VISIBLE);
            bodyText.setText(body);
            ViewTreeObserver viewTreeObserver = bodyText.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Same rule as the headline, with a limit of four lines and without hiding
                    // other views.
                    if (bodyText.getLineCount() > 4) {
                        bodyText.setMovementMethod(new ScrollingMovementMethod());
                        bodyText.setMaxLines(4);
                    }else{
                        if (bodyText instanceof VerticalMarqueeTextView){
                            VerticalMarqueeTextView vmtv = (VerticalMarqueeTextView) bodyText;
                            vmtv.pauseMarquee();
                        }
                    }
                }
            });

        }

        // Empty price text hides the price view, and the rating check and long-headline check
        // below can hide it too.
        if(!TextUtils.isEmpty(price)) {
            priceView.setText(price);
        }else{
            priceView.setVisibility(View.GONE);
        }
        storeView.setText(subtitle);
        storeView.setSelected(true);

        // INVISIBLE rather than GONE keeps the button's space in the layout when there is no
        // action text.
        if(TextUtils.isEmpty(actionTitle)){
            actionView.setVisibility(View.INVISIBLE);
        }else{
            actionView.setText(actionTitle);
        }
        // A missing rating, or one of 1 or less, hides both rating and price; a rating of 0.5 with
        // price text still shows no price.
        if (rating != null && rating > 1) {
            ratingView.setRating(rating.floatValue());
        } else {
            ratingView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        }
        // The icon follows the same live-Activity rule as the cover image, and load failures are
        // only logged.
        if ((context instanceof Activity) && (!((Activity)context).isFinishing())){
            try {
                Glide.with(context)
                        .load(iconUrl)
                        .crossFade()
                        .into(logoView);
            }catch (Throwable t){
                LogHelper.e(TAG, t.getMessage(), t);
            }
        }


        ad.registerView(mAdRoot);

    }
}
