package com.sonyericsson.cs.deviceremover.api;

import com.sonyericsson.cs.devicemanager.api.DeviceInstanceMatch;

/**
 * Provides the device remover with the device instance matches of the devices to remove.
 */
public interface DeviceInstanceMatchProvider {

    /**
     * @return the matches of the primary device, never null
     */
    DeviceInstanceMatch[] getPrimaryMatches();

    /**
     * @return the matches of the extra devices, never null
     */
    DeviceInstanceMatch[] getExtraMatches();
}
