package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * A device as the services that run on it see it: its session properties, restart, release and stop.
 * {@link com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice} implements it.
 */
public interface ServiceConnection
{
    /**
     * @return the properties of the device's current session
     */
    ServiceProperties getServiceProperties();

    void restart();

    void release();

    void stop();
}
