package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The device handler that {@link DeviceHandlerScript} puts in place while its script waits for a device. A device
 * that comes (action 1) while the script still waits and that is of the awaited type joins the script's pending
 * devices, and the script's device selection runs (it connects a type 4 device first, else a type 1 device); a
 * device that goes (action 2) leaves the pending devices. The device it hands out is the one the script connected.
 */
final class HandlerCallback implements DeviceHandler {

    final DeviceHandlerScript script;

    final String mode;

    HandlerCallback(DeviceHandlerScript aScript, String aDeviceMode) {
        this.script = aScript;
        this.mode = aDeviceMode;
    }

    @Override
    public void handleRequest(DeviceDescriptor descriptor, TagProvider deviceLogger) {
        switch (descriptor.getAction()) {
            case 1:
                if (DeviceHandlerScript.isHandlerPending(script)
                        && DeviceHandlerScript.checkMatchingDevice(script, mode, descriptor)) {
                    DeviceHandlerScript.getPendingDevices(script).add(descriptor);
                    DeviceHandlerScript.runDeviceSelection(script);
                }
                return;

            case 2:
                ArrayList pending = DeviceHandlerScript.getPendingDevices(script);
                for (int i = pending.size() - 1; i >= 0; i--) {
                    if (((DeviceDescriptor) pending.get(i)).getId().equals(descriptor.getId())) {
                        pending.remove(i);
                    }
                }
                return;

            default:
                return;
        }
    }

    @Override
    public void reset() {
        DeviceHandlerScript.getPendingDevices(script).clear();
    }

    @Override
    public AbstractDevice getDevice(String deviceKey) {
        AbstractDevice connected = DeviceHandlerScript.getDevice(script).getParent();
        if (connected != null && connected.getIdentifier().equals(deviceKey)) {
            return connected;
        }
        return null;
    }

    @Override
    public AbstractDevice[] getAllDevices() {
        AbstractDevice connected = DeviceHandlerScript.getDevice(script).getParent();
        if (connected == null) {
            return new AbstractDevice[0];
        }
        return new AbstractDevice[] {connected};
    }

    /**
     * Nothing, as the device manager's handler that does nothing: the script takes devices as they come.
     */
    @Override
    public void syncDevices(Vector descriptors) {
    }
}
