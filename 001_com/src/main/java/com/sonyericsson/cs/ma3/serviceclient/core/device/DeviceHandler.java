package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;

import java.util.Vector;

/**
 * Interface for the handling of devices.
 */
public interface DeviceHandler {

    /**
     * Handle requests.
     * @param descriptor The descriptor
     * @param deviceLogger The configured logger for the device
     */
    void handleRequest(DeviceDescriptor descriptor, TagProvider deviceLogger);

    /**
     * Returns a device.
     * @param deviceKey The device key/id.
     * @return A device or null if it isn't found.
     */
    AbstractDevice getDevice(String deviceKey);

    /**
     * Returns all current devices.
     * @return All current devices.
     */
    AbstractDevice[] getAllDevices();

    /**
     * Synchronizes the devices.
     * @param descriptors A vector of device descriptors
     */
    void syncDevices(Vector descriptors);

    /** Resets the device handler. */
    void reset();
}
