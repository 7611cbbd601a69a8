package com.sonyericsson.cs.ma3.serviceclient.core.settings.preferences;

import com.sonyericsson.cs.prefs.PreferenceKey;

import java.io.File;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * User preferences of the service client core, stored in the instance scope of its bundle.
 */
public final class PreferenceSettings {

    /** Preference node of the service client core bundle. */
    private static final String NODE = "com.sonyericsson.cs.ma3.serviceclient.core";

    /** Directory that the client writes its logs to. */
    public static final PreferenceKey<String> logDirectory = new PreferenceKey<String>(NODE, "logDirectory",
            System.getProperty("user.home") + File.separator + "logs", InstanceScope.INSTANCE);

    private PreferenceSettings() {
    }
}
