package com.sonyericsson.cs.ma.domain.service;

import java.util.Date;

/**
 * A service that can be run on a device.
 */
public interface ServiceRecord {

    /**
     * @return the kind of service.
     */
    ServiceType getType();

    /**
     * @return the id and version of the service.
     */
    ServiceId getId();

    /**
     * @return the script and domain the service is stored under.
     */
    ServiceKey getKey();

    /**
     * @return the name of the service.
     */
    String getName();

    /**
     * @return when the service was last changed.
     */
    Date getModified();

    /**
     * @return the software version the service brings to the device.
     */
    String getSoftwareVersion();
}
