package com.jalrinor.metro.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.ContextWrapper;

import com.jalrinor.gui.ad.AdCloseCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Interstitials on drawer menu picks and recent-app launches. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialJobsTest {

	private int closed;
	private final AdCloseCallback callback = new AdCloseCallback() {
		public void onAdClosed() {
			closed++;
		}
	};

	/** The free (not ".pro") variant of the launcher. */
	private static Context freeVariant() {
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public String getPackageName() {
				return "com.gardabex.win8.launcher";
			}
		};
	}

	/** "skip" when the action count held the interstitial back, "ask" when one was asked for. */
	private static String lastDecision() {
		String decision = "none";
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("Don't load interstitial")) {
				decision = "skip";
			} else if (item.msg.equals("No interstitial to show")) {
				decision = "ask";
			}
		}
		return decision;
	}

	@Test
	public void everySecondActionAsksForAnInterstitialAndTheActionGoesOn() {
		Context free = freeVariant();
		List<String> decisions = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			ShadowLog.clear();
			assertFalse(AdvertisementUtils.checkAdvertisement(free, callback));
			decisions.add(lastDecision());
		}

		assertEquals(decisions.get(0), decisions.get(2));
		assertEquals(decisions.get(1), decisions.get(3));
		assertFalse(decisions.get(0).equals(decisions.get(1)));
		// none is shown here, so the caller's action goes on each time
		assertEquals(4, closed);
	}

	@Test
	public void proPackageNeverAsksButTheActionGoesOn() {
		ShadowLog.clear();

		assertFalse(AdvertisementUtils.checkAdvertisement(RuntimeEnvironment.getApplication(), callback));

		assertEquals("none", lastDecision());
		assertEquals(1, closed);
	}
}
