package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.prefs.PreferenceReader;
import com.sonyericsson.cs.prefs.PreferenceWriter;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * How the files the devices left behind are cleaned up: how many are kept, and how often the cleanup runs (ms).
 */
public final class DeviceCleanupSettings {

    private static final PreferenceKey<Integer> LIMIT =
            new PreferenceKey<Integer>(ClientSettings.NODE, "cleanupLimit", Integer.valueOf(0), InstanceScope.INSTANCE);

    private static final PreferenceKey<Integer> INTERVAL =
            new PreferenceKey<Integer>(ClientSettings.NODE, "cleanupInterval", Integer.valueOf(0), InstanceScope.INSTANCE);

    private static final DeviceCleanupSettings INSTANCE = new DeviceCleanupSettings();

    private DeviceCleanupSettings() {
    }

    public static DeviceCleanupSettings getInstance() {
        return INSTANCE;
    }

    /**
     * @return how many files are kept
     */
    public int getLimit() {
        return PreferenceReader.getInt(LIMIT);
    }

    /**
     * @return how often the cleanup runs, in milliseconds
     */
    public int getInterval() {
        return PreferenceReader.getInt(INTERVAL);
    }

    /**
     * @param interval how often the cleanup runs, in milliseconds
     * @param limit how many files are kept
     */
    public void setCleanupValues(final int interval, final int limit) {
        try {
            PreferenceWriter.putInt(INTERVAL, Integer.valueOf(interval));
            PreferenceWriter.putInt(LIMIT, Integer.valueOf(limit));
        } catch (BackingStoreException e) {
            // the values are only not stored
        }
    }
}
