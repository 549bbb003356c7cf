/*
 * Publishes a shared MediationAdNetwork with ID 3, named InMobi by the base constructor, that
 * loads through NativeInmobiAdAdapter; its publisher and ad unit IDs start null.
 */
package com.jalrinor.mediation;

import com.jalrinor.mediation.adapter.NativeInmobiAdAdapter;

public class InmobiMediation {

	private final static int NETWORK_ID = 3;
	
	private static class InmobiMediationNetworkInfo extends MediationAdNetwork{

		public InmobiMediationNetworkInfo() {
			super(NETWORK_ID);
			networkClass = NativeInmobiAdAdapter.class.getCanonicalName();
		}
	}

	public static MediationAdNetwork network = new InmobiMediationNetworkInfo();
}
