/*
 * Callback interface for being told when an ActiveDevice is created, completed, failed or removed,
 * with one handler for each event.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.annotations.PublicApi;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;

@PublicApi
public interface DeviceLifecycleListener {

    abstract void deviceCreated(ActiveDevice activeDevice);

    abstract void deviceComplete(ActiveDevice activeDevice);

    abstract void deviceFailed(ActiveDevice activeDevice);

    abstract void deviceRemoved(ActiveDevice activeDevice);

}
