/*
 * Shows a native advertisement inside a home-screen tile. createView inflates the ad layout into
 * the tile and hides the three ad views. It then starts a MetroNativeMediationManager that holds
 * this tile as its INativeAdCallback and the generic container as its ad view. displayAd fills
 * that container from an INativeAd, while displayContentAd and displayInstallAd fill the Google
 * Mobile Ads content and app-install views; each of these hides the loading and error views first.
 * onError switches to the error view, the remaining callbacks only log, and text that overflows
 * after layout is made scrollable through global layout listeners.
 */
package com.jalrinor.metro.lib.tile.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.jalrinor.basic.utils.LogHelper;
import com.jalrinor.basic.utils.Logger;
import com.jalrinor.basic.utils.TextUtils;
import com.jalrinor.gui.views.GifView;
import com.jalrinor.gui.views.VerticalMarqueeTextView;
import com.jalrinor.mediation.INativeAd;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.metro.lib.ad.MetroNativeMediationManager;
import com.jalrinor.metro.lib.data.TileEntity;
import com.jalrinor.win8.lib.R;

public class AdvertisementTile extends TileEntityTile implements
		INativeAdCallback {
	
	private static final String TAG = LogHelper.makeLogTag(AdvertisementTile.class);
	/**
	 * Views for the content and app-install ad formats; createView hides both, and only
	 * displayContentAd or displayInstallAd makes the view passed to it visible again.
	 */
	protected NativeContentAdView adViewContent;
	protected NativeAppInstallAdView adViewInstall;
	/**
	 * Generic container handed to the mediation manager and filled by displayAd; it stays hidden
	 * until displayAd runs, so an error alone never reveals it.
	 */
	protected ViewGroup adView;
	protected ViewGroup adFrame;
	/**
	 * Loading animation; every display path and displayError hide it, and no method in this class
	 * makes it visible again.
	 */
	protected GifView loadingView;
	protected View errorView;
	
	final boolean DEBUG_ADDS = false;

	public AdvertisementTile(Context context, TileEntity info) {
		super(context, info);
	}

	@Override
	@SuppressLint("NewApi")
	protected View createView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with the tile as root attaches the layout to the tile and returns the tile
		// itself, so the lookups below search the whole tile.
		View tileView = inflater.inflate(R.layout.view_metro_ad, this);
		adFrame = (ViewGroup) tileView.findViewById(R.id.adview_frame);
		errorView = tileView.findViewById(R.id.adview_native_error);
		loadingView = (GifView) tileView.findViewById(R.id.adview_native_loading);
		loadingView.setAnimatedDrawable(R.drawable.windows_loading_white);
		loadingView.setDuration(20);
		adViewContent = (NativeContentAdView) tileView.findViewById(R.id.adview_native_content);
		adViewInstall = (NativeAppInstallAdView) tileView.findViewById(R.id.adview_native_install);
		adView = (ViewGroup) tileView.findViewById(R.id.adview_native_container);
		// All three ad views start hidden so that nothing empty is shown before an ad arrives.
		adViewContent.setVisibility(GONE);
		adViewInstall.setVisibility(GONE);
		adView.setVisibility(GONE);
		Context context = getContext();
		// The manager gets this tile as its callback, the container to fill and the tile size;
		// every field above is set before loadNext so that any callback it triggers finds them
		// ready.
		MetroNativeMediationManager manager = new MetroNativeMediationManager(context, this);
		manager.setAdView(adView);
		manager.setTileSize(data.getSize());
		manager.loadNext();
		return tileView;
	}

	/**
	 * Populates a {@link NativeContentAdView} object with data from a
	 * given {@link NativeContentAd}.
	 *
	 * @param nativeContentAd the object containing the ad's assets
	 * @param adView the view to be populated
	 */
	protected void displayContentAd(NativeContentAdView adView,
			NativeContentAd nativeContentAd) {
		// Switches the tile from its loading or error state to the passed ad view before filling
		// it.
		errorView.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		adView.setVisibility(VISIBLE);
		TextView headlineView = (TextView) adView.findViewById(R.id.adview_content_headline);
        TextView advertiserView = (TextView) adView.findViewById(R.id.adview_content_advertiser);
        TextView bodyView = (TextView) adView.findViewById(R.id.adview_content_body);
        ImageView imageView = (ImageView) adView.findViewById(R.id.adview_content_image);
        TextView actionView = (TextView) adView.findViewById(R.id.adview_content_action);
        ImageView logoView = (ImageView) adView.findViewById(R.id.adview_content_logo);
		View contentView = adView.findViewById(R.id.adview_content_content);
        // toString is called directly on each of these four assets, so the ad must supply all of
        // them; only the logo is checked for null.
        String advertiser = nativeContentAd.getAdvertiser().toString();
        String body = nativeContentAd.getBody().toString();
        String headline = nativeContentAd.getHeadline().toString();
        String actiontext = nativeContentAd.getCallToAction().toString();
		advertiserView.setText(advertiser);
		headlineView.setText(headline);
		bodyView.setText(body);
		actionView.setText(actiontext);
		NativeAd.Image logo = nativeContentAd.getLogo();
		if (logo != null) {
			logoView.setImageDrawable(logo.getDrawable());
		}
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
		// Each asset view is registered with the ad view before setNativeAd binds the ad, so the
		// SDK knows which child holds which asset.
		adView.setHeadlineView(headlineView);
        adView.setImageView(imageView);
        adView.setLogoView(logoView);
		adView.setBodyView(bodyView);
		adView.setCallToActionView(actionView);
		// Taps on the content area are forwarded to the ad view's own click listener through
		// callOnClick.
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adView.callOnClick();
			}
		});
		adView.setNativeAd(nativeContentAd);
	}

	/**
	 * Populates a {@link NativeAppInstallAdView} object with data from a
	 * given {@link NativeAppInstallAd}.
	 *
	 * @param nativeAppInstallAd the object containing the ad's assets
	 * @param adView             the view to be populated
	 */
	protected void displayInstallAd(NativeAppInstallAdView adView, NativeAppInstallAd nativeAppInstallAd) {
		errorView.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		adView.setVisibility(VISIBLE);
		TextView headlineView = (TextView) adView.findViewById(R.id.adview_install_headline);
		TextView priceView = (TextView) adView.findViewById(R.id.adview_install_price);
		TextView bodyView = (TextView) adView.findViewById(R.id.adview_install_body);
		TextView storeView = (TextView) adView.findViewById(R.id.adview_install_store);
		TextView actionView = (TextView) adView.findViewById(R.id.adview_install_action);
		ImageView imageView = (ImageView) adView.findViewById(R.id.adview_install_image);
		ImageView logoView = (ImageView) adView.findViewById(R.id.adview_install_logo);
		RatingBar ratingView = (RatingBar) adView.findViewById(R.id.adview_install_rating);
		View contentView = adView.findViewById(R.id.adview_install_content);
		String headline = nativeAppInstallAd.getHeadline().toString();
		String body = nativeAppInstallAd.getBody().toString();
		CharSequence priceAsset = nativeAppInstallAd.getPrice();
		// Price and store are optional assets, so they are converted only when present and
		// otherwise stay null; setText(null) on the store view shows empty text.
		String price = priceAsset != null ? priceAsset.toString() : null;
		String actiontext = nativeAppInstallAd.getCallToAction().toString();
		CharSequence storeAsset = nativeAppInstallAd.getStore();
		String store = storeAsset != null ? storeAsset.toString() : null;
		Double rating = nativeAppInstallAd.getStarRating();
		headlineView.setText(headline);
		bodyView.setText(body);
		storeView.setText(store);
		// Line counts are only known after layout, hence the layout listener.
		bodyView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// More than four body lines makes the body scrollable, otherwise a marquee body is
				// paused. The listener stays registered, so these checks rerun on every layout
				// pass.
				if (bodyView.getLineCount() > 4) {
					bodyView.setMovementMethod(new ScrollingMovementMethod());
				} else if (bodyView instanceof VerticalMarqueeTextView) {
					((VerticalMarqueeTextView) bodyView).pauseMarquee();
				}
				// A store text longer than two lines is capped at two and made scrollable.
				if (storeView.getLineCount() > 2) {
					storeView.setMovementMethod(new ScrollingMovementMethod());
					storeView.setMaxLines(2);
				} else if (storeView instanceof VerticalMarqueeTextView) {
					((VerticalMarqueeTextView) storeView).pauseMarquee();
				}
			}
		});
		actionView.setText(actiontext);
		// Price is tied to the rating: with rating 4.5 and an empty price only the stars show, and
		// with no rating both are hidden even if a price exists.
		if (rating != null) {
			ratingView.setRating(rating.floatValue());
			if (!TextUtils.isEmptyNullable(price)) {
				priceView.setText(price);
			} else {
				priceView.setVisibility(GONE);
			}
		} else {
			ratingView.setVisibility(GONE);
			priceView.setVisibility(GONE);
		}
		NativeAd.Image logo = nativeAppInstallAd.getIcon();
		if (logo != null) {
			logoView.setImageDrawable(logo.getDrawable());
		}
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay();
		adView.setHeadlineView(headlineView);
        adView.setImageView(imageView);
        adView.setPriceView(priceView);
        adView.setCallToActionView(actionView);
        adView.setStoreView(storeView);
		contentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adView.callOnClick();
			}
		});
		// Long presses on the ad and on its content area go to the tile's own onLongClick, so the
		// ad views do not swallow them.
		adView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return AdvertisementTile.this.onLongClick(v);
			}
		});
		contentView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return AdvertisementTile.this.onLongClick(v);
			}
		});
		// The ad is bound last, after every asset view has been registered.
		adView.setNativeAd(nativeAppInstallAd);
	}

	@Override
	public void onError() {
		// Failure only reveals the error view; the ad container keeps the hidden state createView
		// gave it.
		Logger.d(TAG, "onError");
		displayError();
	}
	
	@Override
	public void showImpression() {
		Logger.d(TAG, "showImpression");

	}

	@Override
	public void adClicked() {
		Logger.d(TAG, "adClicked");
		
	}

	@Override
	public void load() {
		Logger.d(TAG, "load");
		
	}
	
	
	/**
	 * Shows the error state and stops the loading animation; onError is its caller here.
	 */
	protected void displayError() {
		errorView.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);
	}

	@Override
	public void displayAd(INativeAd nativeAd) {
		// These visibility changes run before the null check, so a null ad leaves the empty
		// container visible with only a warning logged.
		errorView.setVisibility(GONE);
		loadingView.setVisibility(GONE);
		adView.setVisibility(VISIBLE);
		if(nativeAd == null) {
			Logger.w(TAG, "Nothing to do, ad is empty");
		} else {
			Context context = getContext();
			TextView headlineView = (TextView) adView.findViewById(R.id.adview_native_headline);
			TextView priceView = (TextView) adView.findViewById(R.id.adview_native_price);
			TextView storeView = (TextView) adView.findViewById(R.id.adview_native_store);
			View bodyView = adView.findViewById(R.id.adview_native_body);
			TextView bodyTextView = (TextView) adView.findViewById(R.id.adview_native_body_text);
			ImageView bodyImageView = (ImageView) adView.findViewById(R.id.adview_native_body_image);
			TextView actionView = (TextView) adView.findViewById(R.id.adview_native_action);
			ImageView logoView = (ImageView) adView.findViewById(R.id.adview_native_logo);
			RatingBar ratingView = (RatingBar) adView.findViewById(R.id.adview_native_rating);
			View contentView = adView.findViewById(R.id.adview_native_content);
			View adContainerView = adView.findViewById(R.id.adview_native_container);
			ViewGroup adChoicesContainer = (ViewGroup) adView.findViewById(R.id.adview_adchoices);
			// Cover image, price, action text and rating each switch off or replace their view
			// when missing instead of leaving it empty.
			String headline = nativeAd.getTitle();
			String logoUrl = nativeAd.getIconUrl();
			String imageUrl = nativeAd.getCoverUrl();
			String actiontext = nativeAd.getAction();
			String store = nativeAd.getSubtitle();
			String body = nativeAd.getBody();
			Double rating = nativeAd.getRating();
			String price = nativeAd.getPrice();
			headlineView.setText(headline);
			ViewTreeObserver headlineTreeObserver = headlineView.getViewTreeObserver();
			headlineTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// A headline over two lines is capped at two and made scrollable, and the
					// rating and price are hidden to give it room.
					if (headlineView.getLineCount() > 2) {
						headlineView.setMovementMethod(new ScrollingMovementMethod());
						headlineView.setMaxLines(2);
						ratingView.setVisibility(GONE);
						priceView.setVisibility(GONE);
					} else if (headlineView instanceof VerticalMarqueeTextView) {
						((VerticalMarqueeTextView) headlineView).pauseMarquee();
					}
				}
			});
			// A cover image takes the body slot in place of the body text, so the two are never
			// shown together.
			if(!TextUtils.isEmpty(imageUrl)) {
				bodyTextView.setVisibility(GONE);
				bodyImageView.setVisibility(VISIBLE);
				// Downloads and displays Image
                 if (context instanceof Activity && !((Activity)context).isFinishing()) {
                     try {
						 Glide.with(context).load(imageUrl).crossFade().into(bodyImageView);
					 } catch (Throwable t) {
						 LogHelper.e(TAG, t.getMessage(), t);
					 }
                 }
			} else {
				bodyImageView.setVisibility(GONE);
				bodyTextView.setVisibility(VISIBLE);
				bodyTextView.setText(body);
				ViewTreeObserver bodyTreeObserver = bodyTextView.getViewTreeObserver();
				bodyTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Body text over four lines is capped at four and made scrollable.
						if (bodyTextView.getLineCount() > 4) {
							bodyTextView.setMovementMethod(new ScrollingMovementMethod());
							bodyTextView.setMaxLines(4);
						} else if (bodyTextView instanceof VerticalMarqueeTextView) {
							((VerticalMarqueeTextView) bodyTextView).pauseMarquee();
						}
					}
				});
			}
			if (!TextUtils.isEmpty(price)) {
				priceView.setText(price);
			} else {
				priceView.setVisibility(GONE);
			}
			storeView.setText(store);
			// Selecting the store view is what lets a marquee-ellipsized TextView scroll, if the
			// layout gives it that ellipsizing.
			storeView.setSelected(true);
			// A missing action text keeps the button's space with INVISIBLE rather than collapsing
			// it with GONE.
			if (TextUtils.isEmpty(actiontext)) {
				actionView.setVisibility(INVISIBLE);
			} else {
				actionView.setText(actiontext);
			}
			// Ratings of 1 or lower count as missing: 1.0 hides both stars and price, while 3.7
			// shows the stars, and the price then shows only if it was non-empty above.
			if (rating != null && rating > 1) {
				ratingView.setRating(rating.floatValue());
			} else {
				ratingView.setVisibility(GONE);
				priceView.setVisibility(GONE);
			}
			// Tiles with a size value of 2 or less drop the whole body slot, whether it holds the
			// image or the text.
			if (data.getSize() <= 2) {
				bodyView.setVisibility(GONE);
			}
			 if (context instanceof Activity && !((Activity)context).isFinishing()) {
				 try {
					 Glide.with(context).load(logoUrl).crossFade().into(logoView);
				 } catch (Throwable t) {
					 LogHelper.e(TAG, t.getMessage(), t);
				 }
			 }
			adView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return AdvertisementTile.this.onLongClick(v);
				}
			});
			// The ad registers the container last, once all of its children are filled.
			nativeAd.registerView(adView);
		}
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}
	
}
