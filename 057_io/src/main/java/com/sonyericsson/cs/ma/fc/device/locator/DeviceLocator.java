package com.sonyericsson.cs.ma.fc.device.locator;

import com.sonyericsson.cs.ma.fc.device.filter.DeviceFilterProvider;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * Finds out which device an OS device node is, and the channels of that device.
 */
public interface DeviceLocator extends DeviceFilterProvider {

    /**
     * @param node a device node of the OS
     * @return the endpoint of the node
     */
    DeviceEndpoint locate(DeviceNode node);
}
