package com.sonyericsson.cs.ma.fc.core.equipment.unit;

import com.sonyericsson.cs.ma.fc.core.equipment.Equipment;
import com.sonyericsson.cs.ma.fc.domain.state.DeviceState;

/**
 * Device Unit. Represents the base connection to a device.
 */
public interface DeviceUnit extends Equipment {

    /**
     * Api to get the identity of the device unit.
     * @return the identity
     */
    public DeviceState getIdentity();

    /**
     * Get the raw product data.
     * @return the raw product data
     */
    public byte[] getRawData();

}
