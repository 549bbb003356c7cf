/*
 * Base for a loaded native ad: each getter answers null and registerView does nothing until a
 * network subclass overrides it, so callers must treat every value as absent until checked.
 */
package com.jalrinor.mediation.adapter;

import android.view.ViewGroup;

import com.jalrinor.mediation.INativeAd;

/**
 * One loaded native ad. Networks override the values they have; the others stay null.
 */
public abstract class NativeAd implements INativeAd
{
	@Override
	public void registerView(ViewGroup view)
	{
	}

	@Override
	public String getTitle()
	{
		return null;
	}

	@Override
	public String getSubtitle()
	{
		return null;
	}

	@Override
	public String getBody()
	{
		return null;
	}

	@Override
	public String getAction()
	{
		return null;
	}

	@Override
	public String getCoverUrl()
	{
		return null;
	}

	@Override
	public String getIconUrl()
	{
		return null;
	}

	/**
	 * Boxed so that an absent rating is null rather than a score of 0.
	 */
	@Override
	public Double getRating()
	{
		return null;
	}

	@Override
	public String getPrice()
	{
		return null;
	}
}
