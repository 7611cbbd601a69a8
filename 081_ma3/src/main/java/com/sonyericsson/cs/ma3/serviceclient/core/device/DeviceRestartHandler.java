/*
 * Restart steps for a tracked device: mark it with prepareForRestart, block in waitForRestart
 * until the timeout, or end it with removeRestartingDevice or abortRestart.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceReference;

public interface DeviceRestartHandler
{

    public void prepareForRestart(DeviceReference reference);

    public void removeRestartingDevice(DeviceReference reference);

    public boolean waitForRestart(DeviceReference reference, long waitTimeOutMills);

    public void abortRestart(ActiveDevice activeDevice);

}
