/*
 * Supplies a DeviceHandler whose operations all do nothing: requests, resets and syncs are
 * ignored, any key lookup finds no device, and listing yields an empty array.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;

import java.util.Vector;

/**
 * DeviceHandler implementation that does nothing.
 */
final class NullDeviceHandler implements DeviceHandler {

    /**
     * The DeviceContext instance.
     */
    final DeviceContext context;

    /**
     * Constructs a new device handler.
     * @param aDeviceContext A DeviceContext instance.
     */
    NullDeviceHandler(DeviceContext aDeviceContext) {
        this.context = aDeviceContext;
    }


    @Override
    public void handleRequest(DeviceDescriptor descriptor, TagProvider deviceLogger) {
    }

    @Override
    public void reset() {
    }

    @Override
    public AbstractDevice getDevice(String deviceKey) {
        // Returns null for every key, the same result the interface gives for a device that isn't
        // found.
        return null;
    }

    @Override
    public void syncDevices(Vector instructions) {
    }

    @Override
    public AbstractDevice[] getAllDevices() {
        // Returns a new zero-length array rather than null, so callers can loop over the result
        // without a null check.
        return new AbstractDevice[0];
    }

}
