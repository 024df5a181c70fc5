package com.selvabex.vpnco.c;

import java.io.Serializable;

public class ServerConfig implements Serializable {

    private String serverHost;
    private String serverName;
    private String countryCode;
    private String ipAddress;
    private String protocol;
    private String port;
    private String username;
    private String password;
    private String configKey;
    private String expiretime;

    public ServerConfig() {
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPort() {
        return port;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getPassword() {
        return password;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getExpireTime() {
        return expiretime;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setExpireTime(String expiretime) {
        this.expiretime = expiretime;
    }
}
