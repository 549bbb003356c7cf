package com.jalrinor.metro.lib.ad;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalrinor.mediation.INativeAd;
import com.jalrinor.mediation.INativeAdCallback;
import com.jalrinor.metro.lib.prefs.RuntimeProperty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The native-ad waterfall as the tile and the drawer run it, with every network answering no fill. */
@RunWith(RobolectricTestRunner.class)
public class AdMediationJobsTest {

	private final List<String> answers = new ArrayList<>();
	private final INativeAdCallback caller = new INativeAdCallback() {
		public void load() {
		}

		public void displayAd(INativeAd nativeAd) {
			answers.add("ad");
		}

		public void onError() {
			answers.add("error");
		}

		public void showImpression() {
		}

		public void adClicked() {
		}
	};

	@Before
	public void clearLog() {
		ShadowLog.clear();
	}

	/** Networks in the order the analytics "Ad" events of the given action name them. */
	private static List<String> adEvents(String action) {
		List<String> names = new ArrayList<>();
		String prefix = "Event: Ad / " + action + " / ";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsManager")) {
			if (item.msg.startsWith(prefix)) {
				names.add(item.msg.substring(prefix.length()).replace(" / 0", ""));
			}
		}
		return names;
	}

	@Test
	public void releaseListIsTriedInOrderThenTheCallersErrorPathRuns() {
		Context app = RuntimeEnvironment.getApplication();

		new MetroNativeMediationManager(app, caller).loadNext();

		List<String> release = Arrays.asList("Facebook", "Pubnative", "MobFox", "MoPub", "Appnext", "Avocarrot", "StartApp");
		assertEquals(release, adEvents("Load"));
		// every failure, also the StartApp adapter's failed Activity cast, counts as no fill
		// (a failed network's "Error" event is sent after the rest of the waterfall has run)
		assertEquals(new HashSet<>(release), new HashSet<>(adEvents("Error")));
		assertEquals(release.size(), adEvents("Error").size());
		assertEquals(Arrays.asList("error"), answers);
	}

	@Test
	public void cachedListReplacesTheBuiltInOneAndFillChanceDecidesWhoIsTried() {
		Context app = RuntimeEnvironment.getApplication();
		RuntimeProperty.MEDIATION_JSON.get().setString("[{\"id\":5,\"fillrate\":0},{\"id\":11},{\"id\":6,\"fillrate\":1}]");

		new MetroNativeMediationManager(app, caller).loadNext();

		assertEquals(Arrays.asList("Pingstart", "Pubnative"), adEvents("Load"));
		assertEquals(Arrays.asList("error"), answers);
	}
}
