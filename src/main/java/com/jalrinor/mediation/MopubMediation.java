/*
 * Publishes a shared MediationAdNetwork with ID 8, named MoPub by the base constructor, that loads
 * through NativeMoPubAdAdapter; its publisher and ad unit IDs start null.
 */
package com.jalrinor.mediation;

import com.jalrinor.mediation.adapter.NativeMoPubAdAdapter;

public class MopubMediation {

	private final static int NETWORK_ID = 8;
	
	private static class MobfoxMediationNetworkInfo extends MediationAdNetwork{

		public MobfoxMediationNetworkInfo() {
			super(NETWORK_ID);
			networkClass = NativeMoPubAdAdapter.class.getCanonicalName();
		}
	}

	public static MediationAdNetwork network = new MobfoxMediationNetworkInfo();
}
