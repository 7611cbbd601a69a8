package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.MISCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.BluetoothDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.BaseDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * This class caches a primary and a secondary parameter ID per device name, so that on the next request through the
 * same path only the ID needs to be resolved.
 */
public class SettingsCache {

    private static Map<String, CacheEntry> entries;
    public static final String primarySuffix = decode("");
    public static final String secondarySuffix = decode("");

    /**
     * Decode an obfuscated string literal.
     *
     * @param value
     *            Encoded literal.
     * @return Decoded, interned string.
     */
    private static String decode(final String value) {
        char c[] = value.toCharArray();
        int i = 0;
        while (i < c.length) {
            switch (i % 5) {
            case 0:
                c[i] = (char) (c[i] ^ 0x9);
                break;
            case 1:
                c[i] = (char) (c[i] ^ 0x7c);
                break;
            case 2:
                c[i] = (char) (c[i] ^ 0x79);
                break;
            case 3:
                c[i] = (char) (c[i] ^ 0x4f);
                break;
            default:
                c[i] = (char) (c[i] ^ 0x55);
                break;
            }
            i++;
        }
        return new String(c).intern();
    }

    /**
     * Create or update an entry on the Settings cache.<br>
     * This will try to find an existing entry based on the device name. If an entry with the given name is already
     * found on the cache, it will be replaced with an entry containing the new parameter IDs.<br>
     * An empty primaryId or secondaryId keeps the value of the existing entry.
     *
     * @param deviceName
     *            The Device ID that identifies this entry.
     * @param primaryId
     *            The parameter ID to send data with 1st preference.
     * @param secondaryId
     *            The parameter ID to send data with 2nd preference.
     */
    public static synchronized void put(final String deviceName, final String primaryId, final String secondaryId) {
        if (null != deviceName) {
            String primary = primaryId;
            String secondary = secondaryId;
            if (entries.containsKey(deviceName)) {
                if (primary != null && primary.equals("")) {
                    primary = entries.get(deviceName).getPrimaryId();
                }
                if (secondary != null && secondary.equals("")) {
                    secondary = entries.get(deviceName).getSecondaryId();
                }
                CacheEntry entry = new CacheEntry(primary, secondary);
                entries.remove(deviceName);
                entries.put(deviceName, entry);
            } else {
                entries.put(deviceName, new CacheEntry(primary, secondary));
            }
        }
    }

    /**
     * Get a parameter value for a given device.
     *
     * If the parameter ID carries neither the primary nor the secondary suffix, it is returned unchanged. If no entry
     * exists for the device, an empty string is returned.
     *
     * @param parameterId
     *            Parameter ID for the current connection method, ending with the primary or secondary suffix.
     * @return Parameter ID to use for the connection method contained in the original parameter ID.
     */
    public static synchronized String get(final String parameterId) {
        String device = parameterId;
        boolean primary = false;
        boolean secondary = false;

        if (device.endsWith(primarySuffix)) {
            primary = true;
            device = device.replaceAll(primarySuffix, "");
        } else if (device.endsWith(secondarySuffix)) {
            secondary = true;
            device = device.replaceAll(secondarySuffix, "");
        } else {
            return parameterId;
        }

        CacheEntry entry = null;
        if (entries.containsKey(device)) {
            entry = entries.get(device);
        } else {
            return "";
        }
        if (primary) {
            boolean isBLE = DeviceManager.getInstance().getDevice(device) instanceof BluetoothDevice;
            if (isBLE) {
                return entry.getPrimaryId();
            }
            if (!isDeviceConnected(device)) {
                return entry.getPrimaryId();
            } else {
                // a connected device is addressed by its name
                return device;
            }
        } else if (secondary) {
            return entry.getSecondaryId();
        }
        return "";
    }

    /**
     * Clear all cache entries.
     */
    public static synchronized void clear() {
        entries.clear();
    }

    static {
        entries = Collections.synchronizedMap(new HashMap<String, CacheEntry>());
    }

    /**
     * Get the connection state of the device.
     *
     * @param deviceName
     *            name of the device to check.
     * @return true if the device is a connected non-Bluetooth device in state 2, otherwise false.
     */
    public static synchronized boolean isDeviceConnected(final String deviceName) {
        BaseDevice device = DeviceManager.getInstance().getDevice(deviceName);
        boolean bluetooth = device instanceof BluetoothDevice;
        boolean isConnected = false;
        int state = 0;

        if (!bluetooth) {
            DeviceConnection2 wrapper = (DeviceConnection2) device;
            if (wrapper != null) {
                isConnected = ((MISCommunicationChannel) wrapper.getChannel()).isConnected();
                state = ((MISCommunicationChannel) wrapper.getChannel()).getState();
            }
        }
        if (isConnected && state == 2) {
            return true;
        }

        return false;
    }
}
