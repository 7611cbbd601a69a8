package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.CommunicationEndpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceData;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.EntityToken;

/**
 * Told when device entities come and go, and asked for the session of a device of an entity.
 */
public interface DeviceEntityListener {

    /**
     * @param token the entity, or <code>null</code> for a device on a plain USB port
     * @param deviceData the device
     * @return the callback of the new session
     */
    DeviceSessionCallback createSession(EntityToken token, DeviceData deviceData);

    /**
     * @param token the entity
     * @param deviceData the device whose session ends
     */
    void removeSession(EntityToken token, DeviceData deviceData);

    /**
     * @param token the entity that was added
     */
    void onEntityAdded(EntityToken token);

    /**
     * @param token the entity that was deleted
     */
    void onEntityDeleted(EntityToken token);

    /**
     * Told when the session of a standard or extended device entity has run, with the channel it ran on.
     * What such a device is then connected to is named in no file, and no device of these kinds is made in
     * this build: nothing is done — a named gap.
     *
     * @param device the device entity
     * @param channel the channel its session ran on
     */
    default void connect(DeviceEntity device, CommunicationEndpoint channel) {
    }
}
