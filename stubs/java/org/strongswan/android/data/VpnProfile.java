// Stand-in for the strongSwan VPN engine's profile, which is not served here:
// a plain value with the fields the app sets, identified by a UUID made at construction.
package org.strongswan.android.data;

import java.util.UUID;

/**
 * Plain mutable holder whose equality and hash rest only on the random UUID fixed at construction,
 * so two profiles with identical fields stay unequal unless they are the same object.
 */
public class VpnProfile {

    private final UUID uuid = UUID.randomUUID();
    private String name;
    private String gateway;
    private String username;
    private String password;
    private String dnsServers;
    private VpnType vpnType;
    private int flags;

    public UUID getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDnsServers(String dnsServers) {
        this.dnsServers = dnsServers;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VpnProfile && uuid.equals(((VpnProfile) other).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
