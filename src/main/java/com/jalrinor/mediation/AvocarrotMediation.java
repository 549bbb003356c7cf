/*
 * Publishes a shared MediationAdNetwork with ID 7, named Avocarrot by the base constructor, that
 * loads through NativeAvocarrotAdAdapter; its publisher and ad unit IDs start null.
 */
package com.jalrinor.mediation;

import com.jalrinor.mediation.adapter.NativeAvocarrotAdAdapter;

public class AvocarrotMediation {

	private final static int NETWORK_ID = 7;
	
	private static class AvocarrotMediationNetworkInfo extends MediationAdNetwork {

		public AvocarrotMediationNetworkInfo() {
			super(NETWORK_ID);
			networkClass = NativeAvocarrotAdAdapter.class.getCanonicalName();
		}
	}

	public static MediationAdNetwork network = new AvocarrotMediationNetworkInfo();
}
