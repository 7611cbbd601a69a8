package com.sonyericsson.cs.ma3.serviceclient.core.network.proxy;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.prefs.PreferenceReader;
import com.sonyericsson.cs.prefs.PreferenceWriter;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The proxy settings of the client, each a text preference of the core bundle's proxy node.
 */
public final class ProxyPreferences {

    private static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core/proxy";

    private ProxyPreferences() {
    }

    /**
     * @param key the setting
     * @return its value, or null if it is not set
     */
    public static String get(final String key) {
        return PreferenceReader.getString(keyOf(key));
    }

    /**
     * @param key the setting
     * @param value its new value
     */
    public static void set(final String key, final String value) {
        try {
            PreferenceWriter.putString(keyOf(key), value);
        } catch (BackingStoreException e) {
            // the value stays set for this run; it is only not stored
        }
    }

    private static PreferenceKey<String> keyOf(final String key) {
        return new PreferenceKey<String>(NODE, key, null, InstanceScope.INSTANCE);
    }
}
