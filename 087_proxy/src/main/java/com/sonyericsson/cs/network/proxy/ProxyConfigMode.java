package com.sonyericsson.cs.network.proxy;

/**
 * The ways a {@link ProxyManager} can choose proxies for a protocol: none (direct), found automatically
 * by the registered {@link ProxySource}s, or given by hand.
 */
public enum ProxyConfigMode {
    CONFIG_DIRECT, CONFIG_AUTO, CONFIG_MANUAL
}
