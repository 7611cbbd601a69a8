package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;

/**
 * Creates the session of an identified device.
 */
public interface SessionFactory {

    /**
     * @param entity the device entity
     * @param device the device the session runs on
     * @return the callback of the new session
     */
    DeviceSessionCallback create(DeviceEntity entity, Device device);
}
