// Stand-in for the strongSwan VPN engine's VPN types, which are not served here:
// each type lists the features it has.
package org.strongswan.android.data;

import java.util.EnumSet;

public enum VpnType {
    /**
     * strongSwan has further types, such as IKEV2_EAP_TLS.
     */
    IKEV2_EAP(VpnTypeFeature.USER_PASS),
    IKEV2_CERT(VpnTypeFeature.CERTIFICATE),
    IKEV2_CERT_EAP(VpnTypeFeature.USER_PASS, VpnTypeFeature.CERTIFICATE);

    public enum VpnTypeFeature {
        USER_PASS,
        CERTIFICATE
    }

    private final EnumSet<VpnTypeFeature> features;

    VpnType(VpnTypeFeature first, VpnTypeFeature... rest) {
        features = EnumSet.of(first, rest);
    }

    public boolean has(VpnTypeFeature feature) {
        return features.contains(feature);
    }
}
