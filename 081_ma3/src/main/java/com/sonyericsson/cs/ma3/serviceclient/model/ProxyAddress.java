package com.sonyericsson.cs.ma3.serviceclient.model;

/**
 * The host and port of a proxy, as the user typed them.
 */
public class ProxyAddress {

    private final String host;

    private final String port;

    public ProxyAddress(final String host, final String port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }
}
