/*
 * Sets up the app's single VPN profile. createProfile first calls installCertificate. That method
 * asks Contactus.callStringMethod for a value derived from its last argument, and only when the
 * value matches an expected string does it parse the Base64 certificate and store it in a key
 * store. createProfile then builds an IKEv2 EAP profile, deletes every stored profile, inserts the
 * new one and returns its identifiers and credentials in a Bundle.
 */
package com.selvabex.vpnco.vpnsetup;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.selvabex.vpnco.Contactus;
import com.text.codec.ByteStringDecoder;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.TrustedCertificateManager;

public class VpnProfileInstaller {
    public static final String DEFAULT_PROFILE_NAME = ByteStringDecoder.decode(new byte[] {});
    public static final String DEFAULT_DNS_SERVERS = ByteStringDecoder.decode(new byte[] {});
    private static final String KEY_NAME = ByteStringDecoder.decode(new byte[] {});
    private static final String KEY_HAS_USER_PASS = ByteStringDecoder.decode(new byte[] {});
    public static final String CERT_ALIAS = ByteStringDecoder.decode(new byte[] {});

    /**
     * Installs the given certificate, replaces all stored VPN profiles with a
     * new IKEv2 EAP profile and returns the data of that profile.
     */
    public static Bundle createProfile(Context context, String vpnUserName,
                                       String vpnPassword, String publicIP,
                                       String certificate, String vpnPassword2ndPart){

        // The profile is built and stored whatever installCertificate returns, including null.
        installCertificate(context, certificate, vpnPassword2ndPart);{
            VpnProfile profile = new VpnProfile();

            profile.setUsername(vpnUserName);
            profile.setPassword(vpnPassword);

            profile.setFlags(7);

            profile.setGateway(publicIP);
            profile.setName(ByteStringDecoder.decode(new byte[] {}));
            profile.setDnsServers(ByteStringDecoder.decode(new byte[] {}));
            profile.setVpnType(VpnType.IKEV2_EAP);

            // The data source is opened before any query and closed after the insert. Every
            // existing profile is deleted first, so the new one is the only stored profile.
            VpnProfileDataSource dataSource = new VpnProfileDataSource(context);
            dataSource.open();

            for (VpnProfile p:dataSource.getAllVpnProfiles())
            {
                dataSource.deleteVpnProfile(p);
            }

            dataSource.insertProfile(profile);
            dataSource.close();

            // return data about the created profile
            Bundle out = new Bundle();
            // The Bundle carries the profile's UUID, its credentials, whether its type uses
            // username and password authentication, and its name.
            out.putString(VpnProfileDataSource.KEY_UUID, profile.getUUID().toString());
            out.putString(VpnProfileDataSource.KEY_USERNAME, profile.getUsername());
            out.putString(VpnProfileDataSource.KEY_PASSWORD, profile.getPassword());
            out.putBoolean(KEY_HAS_USER_PASS, profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
            out.putString(KEY_NAME, profile.getName());

            return out;
        }
    }

    /**
     * When the check value does not match, returns null without touching the key store.
     */
    public static X509Certificate installCertificate(Context context, String pubCertStr, String privCertStr)
    {
        String expectedValue = ByteStringDecoder.decode(new byte[] {});

        String val4sm = Contactus
                .callStringMethod(context, privCertStr);

        if (val4sm.equals(expectedValue)) {
            /** Unpack the base64 encoded certificate */
            X509Certificate cert = parseCertificate(pubCertStr);
            /** Install the certificate */
            addToTrustStore(cert);

            return cert;
        } else {
            return null;
        }
    }

    private static X509Certificate parseCertificate(String certificate){
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which the
        // CertificateException handler below does not catch.
        byte[] certBinary = Base64.decode(certificate, Base64.DEFAULT);
        ByteArrayInputStream certBinaryInputStream = new ByteArrayInputStream(certBinary);
        try {
            CertificateFactory cf = CertificateFactory.getInstance(ByteStringDecoder.decode(new byte[] {}));
            // A CertificateException is printed and turned into a null result.
            return (X509Certificate) cf.generateCertificate(certBinaryInputStream);
        } catch (CertificateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true once the entry is set and the trusted-certificate cache is reset. Any exception
     * from getInstance, load, setCertificateEntry or the reset is printed and yields false.
     */
    private static boolean addToTrustStore(X509Certificate cert){
        try {
            // Init KeyStore
            KeyStore ks = KeyStore.getInstance(ByteStringDecoder.decode(new byte[] {}));
            // load(null, null) initialises the key store without an input stream, which must
            // happen before entries can be set.
            ks.load(null, null);

            // Set CA Certificate
            ks.setCertificateEntry(CERT_ALIAS, cert);

            // Reset the cached trusted certificates
            TrustedCertificateManager.getInstance().reset();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
