/*
 * Publishes a shared MediationAdNetwork with ID 2, named Facebook by the base constructor, that
 * loads through NativeFacebookAdAdapter; its publisher and ad unit IDs start null.
 */
package com.jalrinor.mediation;

import com.jalrinor.mediation.adapter.NativeFacebookAdAdapter;

public class FacebookMediation {

	private final static int NETWORK_ID = 2;
	
	private static class FacebookMediationNetworkInfo extends MediationAdNetwork{

		public FacebookMediationNetworkInfo() {
			super(NETWORK_ID);
			networkClass = NativeFacebookAdAdapter.class.getCanonicalName();
		}
	}

	public static MediationAdNetwork network = new FacebookMediationNetworkInfo();
}
