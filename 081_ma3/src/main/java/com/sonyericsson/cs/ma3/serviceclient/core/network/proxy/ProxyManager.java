package com.sonyericsson.cs.ma3.serviceclient.core.network.proxy;

import com.sonyericsson.cs.ma3.serviceclient.handlers.api.ServiceSession;
import com.sonyericsson.cs.ma3.serviceclient.model.ProxyAddress;
import com.sonyericsson.cs.network.connection.ServerConfiguration;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

/**
 * The proxy the client reaches the server through: the configured kind, and a test of a proxy against the server.
 */
public final class ProxyManager {

    /** The setting that holds the configured {@link ProxyConfig}. */
    public static final String CONFIG_KEY = "config";

    private static final ProxyManager INSTANCE = new ProxyManager();

    private ProxyManager() {
    }

    public static ProxyManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the configured kind of proxy; no proxy when none is set
     */
    public ProxyConfig getConfig() {
        String config = ProxyPreferences.get(CONFIG_KEY);
        return config == null ? ProxyConfig.CONFIG_NO_PROXY : ProxyConfig.valueOf(config);
    }

    /**
     * Tries to reach the server through the proxy; the kind of proxy that reached it is kept as the configured one (the
     * preference page saves the HTTP proxy this way).
     * 
     * @param config the kind of proxy
     * @param address the proxy's host and port (for {@link ProxyConfig#CONFIG_MANUAL})
     * @param session the session that would be asked for the proxy's credentials
     * @return whether the server answered
     */
    public boolean testProxy(final ProxyConfig config, final ProxyAddress address, final ServiceSession session) {
        URL server = ServerConfiguration.getInstance().getActiveServer().getUrl();
        try {
            HttpURLConnection connection = (HttpURLConnection) server.openConnection(proxyOf(config, address, server));
            try {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                final boolean reached = connection.getResponseCode() > 0
                        && connection.getResponseCode() != HttpURLConnection.HTTP_PROXY_AUTH;
                if (reached) {
                    ProxyPreferences.set(CONFIG_KEY, config.name());
                }
                return reached;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static Proxy proxyOf(final ProxyConfig config, final ProxyAddress address, final URL server) {
        if (config == ProxyConfig.CONFIG_MANUAL) {
            return new Proxy(Proxy.Type.HTTP,
                    new InetSocketAddress(address.getHost(), Integer.parseInt(address.getPort().trim())));
        }
        if (config == ProxyConfig.CONFIG_AUTO) {
            try {
                List<Proxy> proxies = ProxySelector.getDefault().select(new URI(server.toString()));
                if (!proxies.isEmpty()) {
                    return proxies.get(0);
                }
            } catch (URISyntaxException e) {
                return Proxy.NO_PROXY;
            }
        }
        return Proxy.NO_PROXY;
    }
}
