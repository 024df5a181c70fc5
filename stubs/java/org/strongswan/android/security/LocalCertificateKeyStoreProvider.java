// Stand-in for the strongSwan VPN engine's key store provider, which is not served
// here: a plain security provider with a name, version and info, offering no services.
package org.strongswan.android.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {

    @SuppressWarnings("deprecation") // the (String, double, String) form is the one every Android level has
    public LocalCertificateKeyStoreProvider() {
        // strongSwan's provider registers a KeyStore service.
        super("LocalCertificateKeyStoreProvider", 1.0, "Local certificate key store (stand-in)");
    }
}
