/*
 * Robolectric tests of UserAccountView. The shown name comes from device accounts through a
 * shadowed AccountManager, the picture from the file at getThumbnailFileName, and the view's
 * visibility follows HOME_SHOWACCOUNT. The popup menu entries are tested too. setUp grants
 * GET_ACCOUNTS and keeps the application's AccountManager, so each test adds accounts through its
 * shadow. chooseMenuItem calls the latest popup's listener directly, so items are picked without
 * the menu being shown. Results are read back from shadows and files: started activities, the
 * latest dialog, the bitmap WallpaperRecorder caught and the thumbnail file written.
 */
package com.jalrinor.metro.lib.views.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jalrinor.metro.lib.MetroActivity;
import com.jalrinor.metro.lib.MetroHomeActivity;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.prefs.SettingsActivity;
import com.jalrinor.win8.lib.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The account tile of the start screen: name and picture sources, visibility, its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class UserAccountJobsTest {

	/**
	 * The application's AccountManager, fetched anew before each test. Accounts are added to it
	 * through its shadow.
	 */
	private AccountManager accounts;

	@Before
	public void setUp() {
		// The permission is granted before the manager is fetched, so the view may read the device
		// accounts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		accounts = AccountManager.get(RuntimeEnvironment.getApplication());
	}

	@Test
	public void nameAndPictureComeFromTheDeviceAccountsAndTheStoredPicture() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		UserAccountView view = new UserAccountView(activity);
		TextView name = view.findViewById(R.id.view_useraccount_name);
		ImageView picture = view.findViewById(R.id.view_useraccount_icon);

		// no account: the sign-in text and the placeholder on the system colour
		assertEquals(activity.getString(R.string.account_sign_in), name.getText().toString());
		// With no account, the placeholder background must equal the current SYSTEM_COLOR,
		// whatever value that holds.
		assertEquals(RuntimeProperty.SYSTEM_COLOR.get().getInt(), ((ColorDrawable) picture.getBackground()).getColor());
		assertNotNull(picture.getDrawable());

		// A non-Google account is the only one at this point, and its name is still expected to be
		// shown.
		shadowOf(accounts).addAccount(new Account("amy@amazon.com", "com.amazon.account"));
		view.updateAccount();
		assertEquals("amy@amazon.com", name.getText().toString());

		// Once a Google account is added, the test expects its name to replace the first one. A
		// 4×4 PNG written to the thumbnail path must then show as a BitmapDrawable after
		// updateAccount.
		shadowOf(accounts).addAccount(new Account("ann@gmail.com", "com.google"));
		try (FileOutputStream out = new FileOutputStream(UserAccountView.getThumbnailFileName(activity))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		view.updateAccount();
		assertEquals("ann@gmail.com", name.getText().toString());
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void visibilityFollowsTheSetting() throws Exception {
		UserAccountView view = new UserAccountView(Robolectric.setupActivity(Activity.class));
		// settings reach their listeners once the application's start task has run
		Thread.sleep(1500);

		RuntimeProperty.HOME_SHOWACCOUNT.get().setBoolean(false);
		assertEquals(View.GONE, view.getVisibility());
		RuntimeProperty.HOME_SHOWACCOUNT.get().setBoolean(true);
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void selectAccountStoresTheChoiceAndShowsIt() {
		MetroActivity activity = Robolectric.buildActivity(MetroActivity.class).setup().get();
		UserAccountView view = new UserAccountView(activity);
		activity.setContentView(view);

		// no account on the device: a warning instead of the dialog
		chooseMenuItem(view, R.id.menu_account_popup_select);
		assertEquals(activity.getString(R.string.account_dialog_empty),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		shadowOf(accounts).addAccount(new Account("ann@gmail.com", "com.google"));
		shadowOf(accounts).addAccount(new Account("bob@gmail.com", "com.google"));
		chooseMenuItem(view, R.id.menu_account_popup_select);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Position 1 picks the second account added, bob. The choice must reach ACCOUNT_NAME,
		// HOME_USER_DISPLAYNAME and the name label.
		dialog.getListView().performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("bob@gmail.com", RuntimeProperty.ACCOUNT_NAME.get().getString());
		assertEquals("bob@gmail.com", RuntimeProperty.HOME_USER_DISPLAYNAME.get().getString());
		assertEquals("bob@gmail.com", ((TextView) view.findViewById(R.id.view_useraccount_name)).getText().toString());
	}

	@Test
	public void menuOpensWallpaperCommunityAndSettings() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		UserAccountView view = new UserAccountView(activity);

		chooseMenuItem(view, R.id.menu_account_wallpaper);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The wallpaper item starts a chooser wrapping an ACTION_SET_WALLPAPER intent.
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// Cleared first, so a non-null bitmap afterwards shows that the restore item set a
		// wallpaper through WallpaperRecorder.
		WallpaperRecorder.bitmap = null;
		chooseMenuItem(view, R.id.menu_account_wallpaper_restore);
		assertNotNull(WallpaperRecorder.bitmap);

		chooseMenuItem(view, R.id.menu_account_community);
		assertEquals(Uri.parse(activity.getString(R.string.plus_community)), shadowOf(activity).getNextStartedActivity().getData());

		chooseMenuItem(view, R.id.menu_account_settings);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneTapOnTheNameStartsTheSignIn() {
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		MetroHomeActivity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		home.findViewById(R.id.view_useraccount_name).performClick();
		// A single tap on the name must start an activity that expects a result.
		assertNotNull(shadowOf(home).getNextStartedActivityForResult());
	}

	@Test
	public void pickedUserPictureIsStoredAndShownACancelledPickStoresNothing() throws Exception {
		RuntimeProperty.ONBOARDING_COMPLETE.get().setBoolean(true);
		MetroHomeActivity home = Robolectric.buildActivity(MetroHomeActivity.class).setup().get();
		UserAccountView view = (UserAccountView) home.findViewById(R.id.main_useraccount);
		// The image URI is registered with the shadow content resolver, so reading it yields the
		// PNG bytes written below.
		File stored = new File(UserAccountView.getThumbnailFileName(home));
		Uri image = Uri.parse("content://media/external/images/media/5");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(home.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));

		chooseMenuItem(view, R.id.menu_account_popup_userpicture);
		// A cancelled pick with no data must leave no thumbnail file.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertFalse(stored.exists());

		chooseMenuItem(view, R.id.menu_account_popup_userpicture);
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(image));
		shadowOf(Looper.getMainLooper()).idle();
		// The stored file's length must equal the PNG's byte count, so the picked bytes are
		// written out unchanged in size.
		assertEquals(png.size(), stored.length());
		assertTrue(((ImageView) view.findViewById(R.id.view_useraccount_icon)).getDrawable() instanceof BitmapDrawable);
	}

	/** Taps the tile's content and picks the item from the menu that opens. */
	private static void chooseMenuItem(UserAccountView view, int itemId) {
		view.findViewById(R.id.useraccount_content).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Calls the listener of the popup the tap just created, with the item looked up by id from
		// its menu.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
	}
}
