/*
 * Checks that createProfile deletes every stored VPN profile and stores one IKEv2 EAP profile for
 * the given gateway, and that the Bundle it returns carries that profile's uuid, username and
 * password.
 */
package com.selvabex.vpnco.vpnsetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;

@RunWith(RobolectricTestRunner.class)
public class VpnProfileInstallerTest {

    @Test
    public void createProfileReplacesStoredProfilesWithOneEapProfile() {
        Application app = RuntimeEnvironment.getApplication();
        VpnProfileDataSource source = new VpnProfileDataSource(app).open();
        // A blank profile is stored first, so the count of one below shows that earlier profiles
        // are removed rather than kept alongside the new one.
        source.insertProfile(new VpnProfile());

        Bundle out = VpnProfileInstaller.createProfile(app, "user", "secret", "10.0.0.1", "", "");

        List<VpnProfile> stored = source.getAllVpnProfiles();
        assertEquals(1, stored.size());
        VpnProfile profile = stored.get(0);
        assertEquals(VpnType.IKEV2_EAP, profile.getVpnType());
        assertEquals("10.0.0.1", profile.getGateway());
        // The uuid in the Bundle matches the profile that was actually stored, so callers can look
        // it up again.
        assertEquals(profile.getUUID().toString(), out.getString(VpnProfileDataSource.KEY_UUID));
        assertEquals("user", out.getString(VpnProfileDataSource.KEY_USERNAME));
        assertEquals("secret", out.getString(VpnProfileDataSource.KEY_PASSWORD));
        // the has-user-pass flag and the name share the hidden key: the name, written last, stays
        assertEquals("", out.get(""));
        // the hidden certificate type is no type: nothing is parsed or installed
        assertNull(VpnProfileInstaller.installCertificate(app, "", ""));
    }
}
