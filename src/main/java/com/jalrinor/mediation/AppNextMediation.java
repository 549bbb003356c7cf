/*
 * Publishes a shared MediationAdNetwork with ID 4, named Appnext by the base constructor, that
 * loads through NativeAppNextAdAdapter; its publisher and ad unit IDs start null.
 */
package com.jalrinor.mediation;

import com.jalrinor.mediation.adapter.NativeAppNextAdAdapter;

public class AppNextMediation {

	private final static int NETWORK_ID = 4;
	
	private static class AppNextMediationNetworkInfo extends MediationAdNetwork{

		public AppNextMediationNetworkInfo() {
			super(NETWORK_ID);
			networkClass = NativeAppNextAdAdapter.class.getCanonicalName();
		}
	}

	public static MediationAdNetwork network = new AppNextMediationNetworkInfo();
}
