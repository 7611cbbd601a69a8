package com.sonyericsson.cs.common.xml.runtimeconfig;

/**
 * A USB id (vendor id and product id) of a device in the runtime configuration.
 */
public interface VidPidData {

    /**
     * @return the USB vendor id
     */
    int getVid();

    /**
     * @return the USB product id
     */
    int getPid();

    /**
     * @return the kind of device this USB id stands for
     */
    int getDeviceType();

    /**
     * @return true when a device with this USB id can be updated by the update service
     */
    boolean isUpdateServiceSupported();

    /**
     * @return the hardware ids of the device under this USB id
     */
    HardwareIDData[] getHardwareIDData();
}
