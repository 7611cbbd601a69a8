/*
 * Receives added, updated and removed events for device contexts, and creates a session for a
 * context and device, handing it back as its callback.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceContext;

public interface DeviceSessionFactory {
    void onEntityAdded(DeviceContext contextProvider);

    void onEntityRemoved(DeviceContext contextProvider);

    DeviceSessionCallback createSession(DeviceContext context, Device device);

    void onEntityUpdated(DeviceContext context, Device device);

}
