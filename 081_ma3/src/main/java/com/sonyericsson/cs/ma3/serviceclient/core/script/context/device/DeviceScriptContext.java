/*
 * Lets a device identification restart its device and then get a channel back, through the restart
 * handler that the device manager controller supplies. restart prepares the held device for
 * restart, runs the caller's operation and waits up to the given timeout for the device to return.
 * setActiveChannel switches the same device to the channel of a named port. Both methods work only
 * on the one device given at construction.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.context.device;

import com.sonyericsson.cs.device.identification.ExceptionalRunnable;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceRestartHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceReference;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Restarts the device an identification runs on, through the device manager's restart handler,
 * and hands the identification the device's channel once the device is back.
 */
public class DeviceScriptContext implements IdentificationDeviceRestarter {

    private final Device device;

    /**
     * @param device the device the identification runs on
     */
    public DeviceScriptContext(final Device device) {
        this.device = device;
    }

    @Override
    public GenericCommunicationChannel restart(final ExceptionalRunnable anOperationToCallBeforeReconnection,
            final long aTimeoutToFindDevice) throws TimeoutException, IOException {
        final DeviceRestartHandler restartHandler = DeviceManagerController.getDeviceRestartHandler();
        final DeviceReference reference = (DeviceReference) device;
        // Preparation comes before the caller's operation runs. The held device must also be a
        // DeviceReference, or the cast above throws ClassCastException before anything is
        // prepared.
        restartHandler.prepareForRestart(reference);
        boolean restarted = false;
        try {
            if (anOperationToCallBeforeReconnection != null) {
                anOperationToCallBeforeReconnection.run();
            }
            restarted = restartHandler.waitForRestart(reference, aTimeoutToFindDevice);
        } finally {
            // This runs both when the operation or the wait throws and when the wait returns
            // false, so the preparation is undone through removeRestartingDevice on every failure
            // path, and only a successful wait skips it.
            if (!restarted) {
                restartHandler.removeRestartingDevice(reference);
            }
        }
        if (!restarted) {
            // A false wait becomes a TimeoutException whose message is the reference's string
            // form; an exception from the operation or the wait passes through unchanged instead.
            throw new TimeoutException(String.valueOf(reference));
        }
        return device.getActiveCommunicationChannel();
    }

    @Override
    public GenericCommunicationChannel setActiveChannel(final String aPortName) throws IOException {
        final ActiveDevice activeDevice = (ActiveDevice) device;
        final GenericCommunicationChannel channel = activeDevice.getChannel(aPortName);
        // The unknown port fails with its name as the message before the device is touched, so the
        // active channel stays as it was. The device must be an ActiveDevice, or the cast throws
        // ClassCastException.
        if (channel == null) {
            throw new IOException(aPortName);
        }
        activeDevice.setActiveCommunicationChannel(channel);
        return channel;
    }
}
