// Stand-in for the strongSwan VPN engine's profile store, which is not served here:
// it really stores, finds, lists and deletes profiles, in memory, for as long as
// the process lives (one map keyed by UUID string, in insertion order).
package org.strongswan.android.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VpnProfileDataSource {

    public static final String KEY_UUID = "_uuid";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";

    /**
     * Kept in memory only and lost with the process; strongSwan stores profiles in an SQLite
     * database.
     */
    private static final Map<String, VpnProfile> PROFILES = new LinkedHashMap<>();

    public VpnProfileDataSource(Context context) {
    }

    public VpnProfileDataSource open() {
        return this;
    }

    public void close() {
    }

    public VpnProfile insertProfile(VpnProfile profile) {
        synchronized (PROFILES) {
            PROFILES.put(profile.getUUID().toString(), profile);
        }
        return profile;
    }

    public VpnProfile getVpnProfile(String uuid) {
        synchronized (PROFILES) {
            return uuid == null ? null : PROFILES.get(uuid);
        }
    }

    public List<VpnProfile> getAllVpnProfiles() {
        synchronized (PROFILES) {
            return new ArrayList<>(PROFILES.values());
        }
    }

    public boolean deleteVpnProfile(VpnProfile profile) {
        synchronized (PROFILES) {
            return PROFILES.remove(profile.getUUID().toString()) != null;
        }
    }
}
