/*
 * Holds one shared MediationAdNetwork with ID 6, the ID the manager maps to its built-in adapter,
 * naming NativePubNativeAdAdapter by canonical name as its network class.
 */
package com.jalrinor.mediation;

import com.jalrinor.mediation.adapter.NativePubNativeAdAdapter;

public class PubnativeMediation {

    private static int NETWORK_ID = 6;
    public static MediationAdNetwork network = new PubnativeMediationNetworkInfo();

    private static class PubnativeMediationNetworkInfo extends MediationAdNetwork{

        public PubnativeMediationNetworkInfo() {
            super(NETWORK_ID);
            this.networkClass = NativePubNativeAdAdapter.class.getCanonicalName();
        }
    }
}
