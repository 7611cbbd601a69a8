package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device entity with accessories whose status is kept per index.
 */
public interface AccessoryDevice extends DeviceEntity {

    /**
     * @param index the index of the accessory
     * @param accessoryStatus its status
     */
    void setAccessoryStatus(int index, int accessoryStatus);
}
