package com.sonyericsson.cs.common.xml.runtimeconfig;

/**
 * A device (a model of a project) in the runtime configuration.
 */
public interface DeviceData {

    /**
     * @return the model name
     */
    String getModelName();

    /**
     * @return the project name
     */
    String getProjectName();

    /**
     * @return the USB ids the device shows
     */
    VidPidData[] getVidPids();

    /**
     * @return true when the device's installed instances are to be cleaned up
     */
    boolean cleanUpDeviceInstances();
}
