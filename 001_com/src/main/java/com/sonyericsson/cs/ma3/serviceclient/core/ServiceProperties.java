package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * The properties of a device's current session, as a service running on the device reads and reports them.
 * The session context of a device (cache2.DeviceContext) implements it.
 */
public interface ServiceProperties
{
    /**
     * @param name the name of a property reported by the device or set by the running script
     * @return its value, or null
     */
    String getProperty(String name);

    /**
     * Records the status the running service reports.
     *
     * @param status the reported status text
     */
    void setStatus(String status);
}
