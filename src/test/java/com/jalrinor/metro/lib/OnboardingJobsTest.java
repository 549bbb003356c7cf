/*
 * Walks the first start from beginning to end. A home activity finishes and starts onboarding,
 * which goes through the welcome, disclaimer, login, location, usage and finish steps and ends in
 * a home activity that stays. Each step is advanced by clicking its action or skip view and
 * running the looper, and the current step is read from the content frame. Robolectric shadows
 * answer the permission request, the account picker and the usage-access question, and the results
 * are checked in runtime properties and the stored tile groups.
 */
package com.jalrinor.metro.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.jalrinor.metro.lib.prefs.RuntimeProperty;
import com.jalrinor.metro.lib.views.general.WallpaperRecorder;
import com.jalrinor.metro.lib.views.fragments.MetroHomeFragment;
import com.jalrinor.metro.lib.views.fragments.OnboardingDisclaimerFragment;
import com.jalrinor.metro.lib.views.fragments.OnboardingFinishFragment;
import com.jalrinor.metro.lib.views.fragments.OnboardingLocationFragment;
import com.jalrinor.metro.lib.views.fragments.OnboardingLoginFragment;
import com.jalrinor.metro.lib.views.fragments.OnboardingUsageFragment;
import com.jalrinor.win8.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The first start: from the launcher through the onboarding steps to the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperRecorder.class)
public class OnboardingJobsTest {

	@Test
	public void freshInstallWalksThroughOnboardingToHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The activity is only created. It finishes during creation, and the onboarding it started
		// is read back through startNext.
		ActivityController<MetroHomeActivity> first = Robolectric.buildActivity(MetroHomeActivity.class).create();
		assertTrue(first.get().isFinishing());
		MetroOnboardingActivity onboarding = startNext(app, MetroOnboardingActivity.class);

		TextView title = (TextView) onboarding.findViewById(R.id.onboarding_welcome_title);
		// The welcome title is the app name formatted into the welcome string.
		assertEquals(app.getString(R.string.onboarding_welcome_title, app.getString(R.string.app_name)), title.getText().toString());
		tap(onboarding, R.id.onboarding_action);
		assertTrue(current(onboarding) instanceof OnboardingDisclaimerFragment);
		tap(onboarding, R.id.onboarding_action);
		assertTrue(current(onboarding) instanceof OnboardingLoginFragment);
		// Skip on the login step goes straight to location without signing in.
		tap(onboarding, R.id.onboarding_skip);
		assertTrue(current(onboarding) instanceof OnboardingLocationFragment);

		// the location permission is refused, and onboarding still goes on (to the usage step: no usage access)
		AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
		// The usage-stats operation is set to ignored, so the app has no usage access. This is why
		// the usage step follows the location step here.
		shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
		tap(onboarding, R.id.onboarding_action);
		// The request must ask for coarse location first. The denial is delivered through the
		// activity's own result callback, with the request's own code.
		String[] asked = shadowOf(onboarding).getLastRequestedPermission().requestedPermissions;
		assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);
		onboarding.onRequestPermissionsResult(shadowOf(onboarding).getLastRequestedPermission().requestCode, asked,
				new int[]{PackageManager.PERMISSION_DENIED});
		ShadowLooper.idleMainLooper();
		assertTrue(current(onboarding) instanceof OnboardingUsageFragment);
		tap(onboarding, R.id.onboarding_action);
		assertTrue(current(onboarding) instanceof OnboardingFinishFragment);
		// The finish step asks a question in a dialog. Accepting it must open the usage-access
		// settings screen.
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(onboarding).getNextStartedActivity().getAction());
		// By this point onboarding must be recorded as complete and at least one group must be
		// stored.
		assertTrue(RuntimeProperty.ONBOARDING_COMPLETE.get().getBoolean());
		assertFalse(((MetroLauncherLibApplication) app).getDatasource().getTileGroupTable().getAllActiveData().isEmpty());

		// Tapping the finish action closes onboarding and starts the home activity that startNext
		// picks up.
		tap(onboarding, R.id.onboarding_action);
		assertTrue(onboarding.isFinishing());
		// the home started here, like every later start, stays and shows the start screen
		MetroHomeActivity home = startNext(app, MetroHomeActivity.class);
		assertFalse(home.isFinishing());
		assertTrue(current(home) instanceof MetroHomeFragment);
	}

	@Test
	public void loginSignsInTheAccountPickedOnTheDevice() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("ann.lee@example.com", "com.google"));
		MetroOnboardingActivity onboarding = onLoginStep();

		signIn(onboarding, "ann.lee@example.com");

		assertTrue(current(onboarding) instanceof OnboardingLocationFragment);
		assertEquals("ann.lee@example.com", RuntimeProperty.ACCOUNT_NAME.get().getString());
		assertEquals("ann.lee", RuntimeProperty.FIREBASE_NAME.get().getString());
	}

	@Test
	public void loginFailsWithoutAnAccountOnTheDevice() {
		// No account is on the device, so the same pick must fail: onboarding stays on the login
		// step and no account name is stored.
		MetroOnboardingActivity onboarding = onLoginStep();

		signIn(onboarding, "ann.lee@example.com");

		assertTrue(current(onboarding) instanceof OnboardingLoginFragment);
		assertNull(RuntimeProperty.ACCOUNT_NAME.get().getString());
	}

	@Test
	public void withUsageAccessTheLocationStepMovesStraightOnToFinish() {
		// Onboarding starts on its own and jumps straight to the location step, with coarse
		// location already granted. One tap must then reach the finish step without passing the
		// usage step.
		MetroOnboardingActivity onboarding = Robolectric.buildActivity(MetroOnboardingActivity.class).setup().get();
		onboarding.showFragment(new OnboardingLocationFragment());
		ShadowLooper.idleMainLooper();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		tap(onboarding, R.id.onboarding_action);
		assertTrue(current(onboarding) instanceof OnboardingFinishFragment);
	}

	/**
	 * GET_ACCOUNTS is granted first. The two taps pass the welcome and disclaimer steps and leave
	 * the login step showing.
	 */
	private MetroOnboardingActivity onLoginStep() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		MetroOnboardingActivity onboarding = Robolectric.buildActivity(MetroOnboardingActivity.class).setup().get();
		tap(onboarding, R.id.onboarding_action);
		tap(onboarding, R.id.onboarding_action);
		return onboarding;
	}

	/** Taps sign-in and answers the device's account picker with the given name. */
	private void signIn(MetroOnboardingActivity onboarding, String accountName) {
		tap(onboarding, R.id.onboarding_action);
		// The picker's started intent is taken from the queue and answered with the account name
		// and type as extras, in the way the device's account picker returns them.
		Intent picker = shadowOf(onboarding).getNextStartedActivityForResult().intent;
		Intent answer = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName)
				.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
		shadowOf(onboarding).receiveResult(picker, Activity.RESULT_OK, answer);
		ShadowLooper.idleMainLooper();
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static Fragment current(android.support.v4.app.FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	/**
	 * Takes the next activity the application started, checks its class, and builds that activity
	 * from the same intent so its extras carry over.
	 */
	private static <T extends Activity> T startNext(Application app, Class<T> type) {
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}
}
