/*
 * Plain bean that carries one VPN server's settings: country, server name, address, protocol,
 * location, two sets of credentials, a key and a certificate. The no-arg constructor leaves every
 * field null, and setters fill them in. The ipAddress, protocol, username and configKey fields
 * have setters but no getters, so only country, serverName, vpnPassword, location, vpnUsername and
 * certificate can be read back.
 */
package com.selvabex.vpnco.c;

import java.io.Serializable;

/**
 * Serializable lets the whole object be written out or passed as one value, and every field is a
 * String, so each one serializes as is.
 */
public class ServerConfig implements Serializable {

    private String country;
    private String serverName;
    private String vpnPassword;
    private String ipAddress;
    private String protocol;
    private String location;
    private String username;
    private String vpnUsername;
    private String configKey;
    private String certificate;

    /**
     * This constructor is declared only so the class keeps a no-arg constructor; it sets nothing.
     */
    public ServerConfig() {
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getVpnPassword() {
        return vpnPassword;
    }

    public void setVpnPassword(String vpnPassword) {
        this.vpnPassword = vpnPassword;
    }

    public String getLocation() {
        return location;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getVpnUsername() {
        return vpnUsername;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVpnUsername(String vpnUsername) {
        this.vpnUsername = vpnUsername;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }
}
