package com.gardabex.win8.launcher.license;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.gardabex.basic.gui.actions.BuyPremiumMessage;
import com.gardabex.win8.launcher.R;

public class WinBuyPremiumMessage extends BuyPremiumMessage {

	/**
	 * The same package name that AdvertismentUtils checks to decide whether the unlock package is
	 * installed.
	 */
	private final static String PACKAGE_UNLOCK = "com.gardabex.win8.unlock";
	
	
	public WinBuyPremiumMessage(Context context, String packageName, String message) {
		super(context, packageName, message);
	}

	public WinBuyPremiumMessage(Context context, String packageName) {
		super(context, packageName);
	}
	
	public WinBuyPremiumMessage(Context context) {
		super(context);
	}	
	
	@Override
	protected int getLayoutID() {
		return R.layout.dialog_buy_premium;
	}
	
	@Override
	protected void configureRootView() {
		// Parent setup runs first; mRootView must already contain download_unlock_button, or the
		// next line's null result causes a NullPointerException.
		super.configureRootView();
		
		ImageView unlockButton = (ImageView) mRootView.findViewById(R.id.download_unlock_button);
		unlockButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dismiss();
				
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + PACKAGE_UNLOCK));
                mContext.startActivity(marketIntent);
			}
		});
	}
}
