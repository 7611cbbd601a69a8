package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

/**
 * What a device's thread runs: it waits until the device has a connection, lets the device
 * initialise, then runs the device's requests from its state ({@link AbstractDevice#finish()}).
 */
final class DeviceRunnable implements Runnable {

    private final AbstractDevice device;

    DeviceRunnable(final AbstractDevice device) {
        this.device = device;
    }

    @Override
    public void run() {
        AbstractDevice.waitForConnection(this.device);
        this.device.onInit();
        this.device.finish();
    }
}
