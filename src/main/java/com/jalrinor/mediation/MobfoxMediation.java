/*
 * Publishes a shared MediationAdNetwork with ID 9, named MobFox by the base constructor, that
 * loads through NativeMobfoxAdAdapter; its publisher and ad unit IDs start null.
 */
package com.jalrinor.mediation;

import com.jalrinor.mediation.adapter.NativeMobfoxAdAdapter;

public class MobfoxMediation {

	private final static int NETWORK_ID = 9;
	
	private static class MobfoxMediationNetworkInfo extends MediationAdNetwork{

		public MobfoxMediationNetworkInfo() {
			super(NETWORK_ID);
			networkClass = NativeMobfoxAdAdapter.class.getCanonicalName();
		}
	}

	public static MediationAdNetwork network = new MobfoxMediationNetworkInfo();
}
