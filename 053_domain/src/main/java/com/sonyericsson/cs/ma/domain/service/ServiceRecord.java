package com.sonyericsson.cs.ma.domain.service;

/**
 * A service that can be run on a device.
 */
public interface ServiceRecord {

    /**
     * @return the kind of service.
     */
    ServiceType getType();
}
