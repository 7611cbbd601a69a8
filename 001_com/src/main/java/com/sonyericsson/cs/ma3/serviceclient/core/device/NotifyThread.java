package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor;

/**
 * Passes one device request to the DeviceContext's handler on a separate thread whose name the
 * caller supplies. The call is skipped when the context has no handler, unless VidPidKey.enabled
 * is set.
 */
final class NotifyThread extends Thread {
    final DeviceContext manager;
    final TagProvider handler;
    final DeviceDescriptor device;

    NotifyThread(DeviceContext m, String n, DeviceDescriptor i, TagProvider h) {
        super(n);
        this.manager = m;
        this.device = i;
        this.handler = h;
    }

    @Override
    public void run() {
        boolean forDevice = VidPidKey.enabled;
        if (forDevice || (DeviceContext.getHandler(manager) != null)) {
            DeviceContext.getHandler(manager).handleRequest(device, handler);
        }
    }
}
