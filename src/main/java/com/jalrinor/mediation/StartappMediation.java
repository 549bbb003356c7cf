/*
 * Holds one shared MediationAdNetwork with ID 5, the ID the manager maps to its built-in adapter,
 * naming NativeStartAppAdAdapter by canonical name as its network class.
 */
package com.jalrinor.mediation;

import com.jalrinor.mediation.adapter.NativeStartAppAdAdapter;

public class StartappMediation {

    private static int NETWORK_ID = 5;
    public static MediationAdNetwork network = new StartappMediationNetworkInfo();

    private static class StartappMediationNetworkInfo extends MediationAdNetwork{

        public StartappMediationNetworkInfo() {
            super(NETWORK_ID);
            this.networkClass = NativeStartAppAdAdapter.class.getCanonicalName();
        }
    }
}
