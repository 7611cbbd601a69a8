package com.sonyericsson.cs.network.proxy;

import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the registered {@link ProxySource}s in the order they were registered; the first source that finds proxies
 * for a URL gives the answer.
 */
public class DefaultProxyProvider implements ProxyProvider {
    private final List<ProxySource> sources = new ArrayList<ProxySource>();

    @Override
    public void registerSources(ProxySource... proxySources) {
        Collections.addAll(sources, proxySources);
    }

    @Override
    public List<Proxy> getProxies(URL url) {
        for (ProxySource source : sources) {
            List<Proxy> proxies = source.findProxies(url);
            if (proxies != null && !proxies.isEmpty()) {
                return new ArrayList<Proxy>(proxies);
            }
        }
        return new ArrayList<Proxy>();
    }
}
