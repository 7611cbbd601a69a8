package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

/**
 * The thread that serves one device, named after the device's path.
 */
public class DeviceThread extends Thread {

    public DeviceThread(final AbstractDevice device, final Runnable task) {
        super(task, device.getFullPath());
    }
}
