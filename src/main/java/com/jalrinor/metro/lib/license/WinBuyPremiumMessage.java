/*
 * Buy-premium dialog that supplies its own layout and adds an unlock button, which closes the
 * dialog and opens the store page for a fixed unlock package. The constructors pass straight to
 * the base dialog. configureRootView runs the base setup before looking up the button in
 * mRootView.
 */
package com.jalrinor.metro.lib.license;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jalrinor.gui.actions.BuyPremiumMessage;
import com.jalrinor.gui.utils.DeveloperUtils;
import com.jalrinor.win8.lib.R;

public class WinBuyPremiumMessage extends BuyPremiumMessage {
  /**
   * Store package opened by the unlock button.
   */
  private static final String PACKAGE_UNLOCK = "com.example.win8.launcher.pro";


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
    super.configureRootView();
    ImageView downloadUnlockButton = (ImageView) mRootView.findViewById(R.id.download_unlock_button);
    downloadUnlockButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Failures while dismissing are swallowed so the store page still opens.
        try {
          WinBuyPremiumMessage.this.dismiss();
        } catch (IllegalArgumentException e) {
        } catch (Exception ex) {
        }
        DeveloperUtils.showMarket(getContext(), PACKAGE_UNLOCK);
      }
    });
  }
}
