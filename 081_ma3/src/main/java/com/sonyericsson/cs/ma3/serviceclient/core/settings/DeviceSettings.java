package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.prefs.PreferenceReader;
import com.sonyericsson.cs.prefs.PreferenceWriter;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The device setting the workbench resets when it refreshes the devices.
 */
public final class DeviceSettings {

    private static final PreferenceKey<Integer> VALUE =
            new PreferenceKey<Integer>(ClientSettings.NODE, "deviceSetting", Integer.valueOf(0), InstanceScope.INSTANCE);

    private static final DeviceSettings INSTANCE = new DeviceSettings();

    private DeviceSettings() {
    }

    public static DeviceSettings getInstance() {
        return INSTANCE;
    }

    public int getValue() {
        return PreferenceReader.getInt(VALUE);
    }

    /**
     * @param value the new value
     */
    public void setValue(final int value) {
        try {
            PreferenceWriter.putInt(VALUE, Integer.valueOf(value));
        } catch (BackingStoreException e) {
            // the value is only not stored
        }
    }
}
