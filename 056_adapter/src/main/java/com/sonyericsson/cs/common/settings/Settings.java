package com.sonyericsson.cs.common.settings;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.prefs.PreferenceReader;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The client's settings, kept in its preferences: whether the maintenance of the local data is
 * enabled (off unless set).
 */
public class Settings {

    private static final PreferenceKey<Boolean> ENABLED = new PreferenceKey<Boolean>(
            Settings.class.getPackage().getName(), "maintenanceEnabled", Boolean.FALSE, InstanceScope.INSTANCE);

    /**
     * @return true if the maintenance of the local data is enabled
     */
    public boolean isEnabled() {
        return PreferenceReader.getBoolean(ENABLED);
    }
}
