package com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo;

import com.sonyericsson.cs.common.xml.runtimeconfig.DeviceData;

import java.util.ArrayList;

/**
 * List of devices as represented in the runtime configuration.
 */
public class DeviceInfoList {

    private ArrayList<DeviceInfo> devices;

    /**
     * Creates a new DeviceInfoList from runtime configuration data.
     * @param deviceData runtime configuration device data
     */
    public DeviceInfoList(final DeviceData[] deviceData) {
        boolean ac = DeviceRegistry.skipChecks;
        devices = new ArrayList<DeviceInfo>();
        for (int i = 0; !ac && i < deviceData.length; i++) {
            DeviceData data = deviceData[i];
            if (ac) {
                break;
            }
            if (data.cleanUpDeviceInstances()) {
                devices.add(new DeviceInfo(data));
            }
        }
    }

    /**
     * Gets the list of devices.
     * @return device info as an array of DeviceInfo objects.
     */
    public DeviceInfo[] getDevices() {
        DeviceInfo[] array = new DeviceInfo[devices.size()];
        devices.toArray(array);
        return array;
    }

}
