package com.sonyericsson.cs.ma3.serviceclient.core.constants;

import com.sonyericsson.cs.prefs.PreferenceKey;

import org.eclipse.core.runtime.preferences.DefaultScope;

/**
 * Settings of the service client core for the server it calls and the services it runs.
 */
public final class ServiceConstants {

    /** Preference node of the service client core bundle. */
    private static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core";

    /** Base URL of the server; set it to the server this client works with. */
    public static final PreferenceKey<String> BASE_URL =
            new PreferenceKey<String>(NODE, "BASE_URL", "http://localhost/", DefaultScope.INSTANCE);

    /** Whether the preference that a running service logic asks for is enabled. */
    public static final PreferenceKey<Boolean> preferenceKey =
            new PreferenceKey<Boolean>(NODE, "preferenceKey", Boolean.FALSE, DefaultScope.INSTANCE);

    private ServiceConstants() {
    }
}
