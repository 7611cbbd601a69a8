package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;

/**
 * Told when device entities and their connections come and go, to keep their sessions.
 */
public interface SessionManager {

    /**
     * @param entity the device entity that was attached
     */
    void deviceAttached(DeviceEntity entity);

    /**
     * @param entity the device entity that was detached
     */
    void deviceDetached(DeviceEntity entity);

    /**
     * @param entity the device entity of the connection
     * @param connection the connection that was detached
     */
    void connectionDetached(DeviceEntity entity, DeviceConnection connection);
}
