/*
 * Declares the typed preference keys for the primary and secondary proxy settings, all under one
 * node named after this class's package, with defaults in the default scope. Each key pairs a
 * stored name with a default value. The secondary keys repeat the primary defaults under their own
 * names: empty host, port 8080, disabled and direct mode.
 */
package com.sonyericsson.cs.network;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.network.proxy.ProxyConfigMode;

import org.eclipse.core.runtime.preferences.DefaultScope;

/**
 * The preference keys of the proxy settings: the primary (http) and the secondary (https) proxy, each with its host,
 * port, mode and whether it is enabled.
 */
public final class ProxyPreferenceKeys {
    /** The preference node holding the proxy settings. */
    private static final String NODE = ProxyPreferenceKeys.class.getPackage().getName();
    /**
     * Modes are stored as text; the default is the name of the enum constant, CONFIG_DIRECT, since
     * the enum shown does not override toString.
     */
    private static final String DIRECT = ProxyConfigMode.CONFIG_DIRECT.toString();

    /**
     * Both host keys default to an empty string rather than null.
     */
    public static final PreferenceKey<String> PROXY_HOST =
        new PreferenceKey<String>(NODE, "proxyHost", "", DefaultScope.INSTANCE);
    public static final PreferenceKey<Integer> PROXY_PORT =
        new PreferenceKey<Integer>(NODE, "proxyPort", 8080, DefaultScope.INSTANCE);
    public static final PreferenceKey<Boolean> PROXY_ENABLED =
        new PreferenceKey<Boolean>(NODE, "proxyEnabled", false, DefaultScope.INSTANCE);
    public static final PreferenceKey<String> PROXY_MODE =
        new PreferenceKey<String>(NODE, "proxyMode", DIRECT, DefaultScope.INSTANCE);
    public static final PreferenceKey<Boolean> SECONDARY_PROXY_ENABLED =
        new PreferenceKey<Boolean>(NODE, "secondaryProxyEnabled", false, DefaultScope.INSTANCE);
    public static final PreferenceKey<String> SECONDARY_PROXY_HOST =
        new PreferenceKey<String>(NODE, "secondaryProxyHost", "", DefaultScope.INSTANCE);
    public static final PreferenceKey<Integer> SECONDARY_PROXY_PORT =
        new PreferenceKey<Integer>(NODE, "secondaryProxyPort", 8080, DefaultScope.INSTANCE);
    public static final PreferenceKey<String> SECONDARY_PROXY_MODE =
        new PreferenceKey<String>(NODE, "secondaryProxyMode", DIRECT, DefaultScope.INSTANCE);

    /**
     * Holds only constants, so no instance is ever made.
     */
    private ProxyPreferenceKeys() {
    }
}
