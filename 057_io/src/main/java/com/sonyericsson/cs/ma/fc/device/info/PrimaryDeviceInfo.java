package com.sonyericsson.cs.ma.fc.device.info;

import java.util.List;

/**
 * A primary device of the device definitions: the device whose stale instances the device cleanup matches by hardware property.
 */
public interface PrimaryDeviceInfo {

    /**
     * @return whether the device lists hardware information
     */
    boolean hasHardwareInfo();

    /**
     * @return the hardware information of the device
     */
    List<HardwareInfo> getHardwareInfo();
}
