package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.prefs.PreferenceKey;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Settings that choose how the service client core reaches the server.
 */
public final class SettingKeys {

    /** Preference node of the service client core bundle. */
    private static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core";

    /** Whether the client works in remote mode, with the accounts of a local store instead of a login on the server. */
    public static final PreferenceKey<Boolean> REMOTE_MODE =
            new PreferenceKey<Boolean>(NODE, "REMOTE_MODE", Boolean.FALSE, InstanceScope.INSTANCE);

    private SettingKeys() {
    }
}
