/*
 * Holds a snapshot of connectivity and proxy settings that callers fill through setters. isProxy
 * is the only derived value; it turns host and port into one yes/no answer.
 */
package com.tallatix.android.model;

/**
 * The device's network state as ToolUtils.getNetworkInfo() reads it: connected or not, the
 * ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, -1 when none) and the HTTP proxy if one is set.
 */
public class NetworkInfo {
    private boolean connectToNetwork;
    /**
     * Starts at -1, so an object whose type was never set reads as having no network type.
     */
    private int type = -1;
    private String proxyHost;
    private int proxyPort;

    public boolean isConnectToNetwork() {
        return connectToNetwork;
    }

    public void setConnectToNetwork(boolean connectToNetwork) {
        this.connectToNetwork = connectToNetwork;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * True only when the host is non-null and non-empty and the port is above zero, so a named
     * host with port 0 still gives false.
     */
    public boolean isProxy() {
        return proxyHost != null && proxyHost.length() > 0 && proxyPort > 0;
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    public int getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(int proxyPort) {
        this.proxyPort = proxyPort;
    }
}
