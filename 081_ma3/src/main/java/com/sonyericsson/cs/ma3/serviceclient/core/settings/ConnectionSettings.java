package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.prefs.PreferenceReader;
import com.sonyericsson.cs.prefs.PreferenceWriter;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The settings of the client's connection to the server: whether the connection goes through the configured proxy.
 * Kept in the instance scope of the core bundle's preferences.
 */
public final class ConnectionSettings {

    /** Preference node of the service client core bundle. */
    private static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core";

    /** Whether the connection goes through the proxy. */
    private static final PreferenceKey<Boolean> ENABLED =
            new PreferenceKey<Boolean>(NODE, "proxyEnabled", Boolean.FALSE, InstanceScope.INSTANCE);

    private static final ConnectionSettings INSTANCE = new ConnectionSettings();

    private ConnectionSettings() {
    }

    /**
     * @return the connection settings of the client
     */
    public static ConnectionSettings getInstance() {
        return INSTANCE;
    }

    /**
     * @return whether the connection goes through the proxy
     */
    public boolean isEnabled() {
        return PreferenceReader.getBoolean(ENABLED);
    }

    /**
     * @param enabled whether the connection goes through the proxy
     */
    public void setEnabled(final boolean enabled) {
        try {
            PreferenceWriter.putBoolean(ENABLED, Boolean.valueOf(enabled));
        } catch (BackingStoreException e) {
            // the value stays set for this run; it is only not stored
        }
    }
}
