package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.common.config.TagProvider;

/**
 * A device of type 3, reached over the serial port of each channel it shows, as a {@link ListingDevice} is.
 * Gap: what sets it apart from the listing device beside its kind is named nowhere.
 */
public class BluetoothDevice extends ListingDevice {

    /**
     * @param id the device id (its descriptor's id)
     * @param name the device's display name, null for the default one
     * @param p the log tags of the device
     */
    public BluetoothDevice(String id, String name, TagProvider p) {
        super(id, p);
        if (name != null) {
            setDisplayName(name);
        }
    }

    @Override
    public int getKind() {
        return 3;
    }

    /**
     * Checks a token against the device (ValidateDeviceCommand). Gap: what a token is checked against is named nowhere,
     * so no token is accepted.
     * @param token the token the script names
     * @return false
     */
    public boolean validateToken(String token) {
        return false;
    }
}
