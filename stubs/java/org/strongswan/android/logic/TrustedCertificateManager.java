// Stand-in for the strongSwan VPN engine's trusted-certificate cache, which is
// not served here. It reads no key store: the cache stays empty; load() only
// marks it loaded and reset() drops it so the next load() starts again.
package org.strongswan.android.logic;

import java.security.cert.X509Certificate;
import java.util.Hashtable;

public final class TrustedCertificateManager {

    private static final TrustedCertificateManager INSTANCE = new TrustedCertificateManager();

    private final Hashtable<String, X509Certificate> certificates = new Hashtable<>();
    private boolean loaded;

    private TrustedCertificateManager() {
    }

    public static TrustedCertificateManager getInstance() {
        return INSTANCE;
    }

    public synchronized TrustedCertificateManager load() {
        if (!loaded) {
            // no key store is read: the cache is filled with nothing
            certificates.clear();
            loaded = true;
        }
        return this;
    }

    public synchronized TrustedCertificateManager reset() {
        certificates.clear();
        loaded = false;
        return this;
    }
}
