package com.sonyericsson.cs.ma.fc.device.info;

/**
 * One hardware entry of a primary device.
 */
public interface HardwareInfo {

    /**
     * @return the hardware property of the entry
     */
    HardwareProperty getProperty();
}
