package com.sonyericsson.cs.ma3.serviceclient.core.service.config;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;

/**
 * The context of the service a script session runs in (ScriptSession.getServiceConfig).
 */
public interface ServiceConfig {

    /**
     * @return the device the service runs on
     */
    Device getDevice();

    /**
     * @return the context of the device session, which takes the result of the service
     */
    DeviceSessionContext getSessionContext();

    /**
     * @param name the name of a value the device session holds
     * @return the value, or null
     */
    String getValue(String name);
}
