/*
 * Declares the texts, image URLs, rating and price a mediated native ad offers, and the call that
 * binds it to a view.
 */
package com.jalrinor.mediation;

import android.view.ViewGroup;

public interface INativeAd {

	void registerView(ViewGroup view);

	String getTitle();

	String getSubtitle();

	String getBody();

	String getAction();

	String getCoverUrl();

	String getIconUrl();

	Double getRating();

	String getPrice();
}
