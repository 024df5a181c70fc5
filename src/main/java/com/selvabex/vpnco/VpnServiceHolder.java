/*
 * Holds one process-wide VpnStateService reference in a static field, null until assigned.
 */
package com.selvabex.vpnco;

import org.strongswan.android.logic.VpnStateService;

public class VpnServiceHolder {
    public static VpnStateService service = null;
}
