/*
 * Stores the polling switch, interval and count in the preference store and reads them back,
 * wrapping store failures in ConfigurationException. setPolling raises each value to a floor
 * before writing, then notifies the DeviceCleanup given to the constructor. When the flag shared
 * with DeviceEquipment is set, it also increments AdapterFlags.updateCount.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.equipment.support;

import com.sonyericsson.cs.prefs.PreferenceReader;
import com.sonyericsson.cs.prefs.PreferenceWriter;
import com.sonyericsson.cs.ma.common.exception.ConfigurationException;
import com.sonyericsson.cs.ma.devicecleanup.DeviceCleanup;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterFlags;
import com.sonyericsson.cs.ma.fc.core.equipment.api.PollingConfiguration;
import com.sonyericsson.cs.ma3.serviceclient.core.preferences.PreferenceKeys;

import org.osgi.service.prefs.BackingStoreException;

public class PollingSettings implements PollingConfiguration {
    private final DeviceCleanup cleaner;
    private static final String[] strings;

    static {
        // Message prefixes for the exceptions thrown below, stored XOR-encoded
        String[] v1 = new String[2];
        v1[0] = decode("");
        v1[1] = decode("");
        strings = v1;
    }

    /**
     * XORs each character with a mask chosen by its position modulo 5, cycling through 31, 43, 4,
     * 85 and 1; for example, index 7 gives 7 % 5 = 2 and mask 4. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 31;
                    break;
                case 1:
                    mask = 43;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 85;
                    break;
                default:
                    mask = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public PollingSettings(DeviceCleanup arg1) {
        super();
        this.cleaner = arg1;
    }

    public boolean isEnabled() {
        return PreferenceReader.getBoolean(PreferenceKeys.POLLING_ENABLED);
    }

    public void setEnabled(boolean arg6) {
        try {
            PreferenceWriter.putBoolean(PreferenceKeys.POLLING_ENABLED, Boolean.valueOf(arg6));
        }
        catch (BackingStoreException v0) {
            // Keeps the BackingStoreException as the cause and appends its message after the
            // stored prefix.
            throw new ConfigurationException(PollingSettings.strings[0] + v0.getMessage(), v0);
        }
    }

    public void setPolling(long arg6, int arg8) {
        boolean v0 = DeviceEquipment.toggled;
        // Floors the interval at 300000 and the count at 10, so setPolling(60000, 3) stores 300000
        // and 10, while setPolling(600000, 20) stores its values unchanged.
        arg6 = Math.max(arg6, 300000L);
        arg8 = Math.max(arg8, 10);
        try {
            // The interval is written before the count, so a failure on the count write leaves the
            // new interval stored.
            PreferenceWriter.putLong(PreferenceKeys.POLLING_INTERVAL, Long.valueOf(arg6));
            PreferenceWriter.putInt(PreferenceKeys.POLLING_COUNT, Integer.valueOf(arg8));
        }
        catch (BackingStoreException v2) {
            throw new ConfigurationException(PollingSettings.strings[1] + v2.getMessage(), v2);
        }

        // Reached only when both writes succeeded, since either failure throws first.
        this.cleaner.onSettingsChanged();
        if (v0) {
            AdapterFlags.updateCount = AdapterFlags.updateCount + 1;
        }
    }

    public long getInterval() {
        return PreferenceReader.getLong(PreferenceKeys.POLLING_INTERVAL);
    }

    public int getCount() {
        return PreferenceReader.getInt(PreferenceKeys.POLLING_COUNT);
    }

    public long getDefaultInterval() {
        // Matches the interval floor applied in setPolling.
        return 300000;
    }

    public int getDefaultCount() {
        // Matches the count floor applied in setPolling.
        return 10;
    }
}
