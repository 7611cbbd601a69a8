package com.sonyericsson.cs.ma.fc.device.filter;

import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * Gives the filter set of the supported device a device node belongs to.
 */
public interface DeviceFilterProvider {

    /**
     * @param node a device node of the OS
     * @return the filter set of its device, or null when the node is of no supported device
     */
    DeviceFilterSet getFilterSet(DeviceNode node);
}
