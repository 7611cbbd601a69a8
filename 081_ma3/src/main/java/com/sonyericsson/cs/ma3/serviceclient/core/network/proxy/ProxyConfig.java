package com.sonyericsson.cs.ma3.serviceclient.core.network.proxy;

/**
 * How the client reaches the server: through the proxy the system names, directly, or through the proxy the user set.
 */
public enum ProxyConfig {
    CONFIG_AUTO, CONFIG_NO_PROXY, CONFIG_MANUAL
}
