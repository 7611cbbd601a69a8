package com.sonyericsson.cs.osdeviceservice.provider;

import com.sonyericsson.cs.osdeviceservice.api.DeviceService;
import com.sonyericsson.cs.osdeviceservice.impl.OSDeviceServiceImpl;

/**
 * Hands out the OS device service: one service over the native layer, made on first use.
 */
public final class DeviceServiceProvider {

    private static DeviceService deviceService;

    private DeviceServiceProvider() {
    }

    /**
     * @return The OS device service.
     */
    public static synchronized DeviceService getDeviceService() {
        if (deviceService == null) {
            deviceService = new OSDeviceServiceImpl(null);
        }
        return deviceService;
    }
}
