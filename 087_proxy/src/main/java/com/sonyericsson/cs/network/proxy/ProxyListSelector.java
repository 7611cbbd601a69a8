package com.sonyericsson.cs.network.proxy;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

/**
 * A proxy selector that answers with one list of proxies for http (the primary list) and another for https
 * (the secondary list), and hands every other scheme on to a fallback selector.
 */
class ProxyListSelector extends ProxySelector {
    private List<Proxy> primaryProxies;
    private List<Proxy> secondaryProxies;
    private final ProxySelector fallback;

    /**
     * @param proxies the proxies first used for both protocols
     * @param fallback the selector asked for other schemes, may be null
     */
    ProxyListSelector(List<Proxy> proxies, ProxySelector fallback) {
        this.primaryProxies = proxies;
        this.secondaryProxies = proxies;
        this.fallback = fallback;
    }

    @Override
    public List<Proxy> select(URI uri) {
        if ("http".equalsIgnoreCase(uri.getScheme())) {
            return primaryProxies;
        }
        if ("https".equalsIgnoreCase(uri.getScheme())) {
            return secondaryProxies;
        }
        return fallback != null ? fallback.select(uri) : List.of(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress address, IOException e) {
        if (fallback != null) {
            fallback.connectFailed(uri, address, e);
        }
    }

    List<Proxy> getPrimaryProxies() {
        return primaryProxies;
    }

    void setPrimaryProxies(List<Proxy> proxies) {
        primaryProxies = proxies;
    }

    List<Proxy> getSecondaryProxies() {
        return secondaryProxies;
    }

    void setSecondaryProxies(List<Proxy> proxies) {
        secondaryProxies = proxies;
    }
}
