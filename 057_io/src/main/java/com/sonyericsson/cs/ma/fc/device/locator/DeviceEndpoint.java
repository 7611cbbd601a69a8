package com.sonyericsson.cs.ma.fc.device.locator;

import com.sonyericsson.cs.ma.fc.device.info.DeviceProperties;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * A located device node: the node, its priority and what is known about its device.
 */
public interface DeviceEndpoint {

    DeviceNode getDeviceNode();

    int getPriority();

    DeviceProperties getDeviceProperties();
}
