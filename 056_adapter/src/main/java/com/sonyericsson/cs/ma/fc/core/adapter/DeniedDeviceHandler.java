package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.adapter.worker.SerialExecutor;
import com.sonyericsson.cs.ma.fc.core.api.DeviceListener;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

/**
 * Reports the devices that the activation filter denies to the listener of the device tracking, on a
 * thread of its own, so that the tracking is not held up by the listener.
 */
class DeniedDeviceHandler {

    private final DeviceListener listener;
    private final SerialExecutor worker = new SerialExecutor();

    /**
     * @param listener told of each denied device
     */
    DeniedDeviceHandler(final DeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Starts reporting; devices handed on before the start are reported then.
     */
    void start() {
        worker.start();
    }

    /**
     * @param device a device the filter denied
     */
    void handle(final DeviceNode device) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                listener.deviceDenied(device);
            }
        });
    }
}
