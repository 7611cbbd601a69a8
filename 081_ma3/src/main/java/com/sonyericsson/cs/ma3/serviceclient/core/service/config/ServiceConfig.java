package com.sonyericsson.cs.ma3.serviceclient.core.service.config;

import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.update2.IdentifierSource;

/**
 * The context of the service a script session runs in (ScriptSession.getServiceConfig); also the source of the
 * device's identifiers that the service logic is looked up by (ServiceExecutor hands it to ServiceLogicLocator).
 */
public interface ServiceConfig extends IdentifierSource {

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
