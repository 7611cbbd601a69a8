package com.sonyericsson.cs.ma3.serviceclient.core.network.proxy;

/**
 * Helpers for the proxy settings the user types.
 */
public final class ProxyUtil {

    private ProxyUtil() {
    }

    /**
     * @param host a proxy host as typed, possibly with a scheme or a trailing slash
     * @return the bare host name
     */
    public static String normalizeHost(final String host) {
        String result = host.trim();
        int scheme = result.indexOf("://");
        if (scheme >= 0) {
            result = result.substring(scheme + 3);
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
