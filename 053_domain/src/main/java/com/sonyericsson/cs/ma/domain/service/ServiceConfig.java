package com.sonyericsson.cs.ma.domain.service;

/**
 * The settings a service is prepared with.
 */
public interface ServiceConfig {

    /**
     * @return the id of the sales item the service is run for
     */
    String getSalesItemId();
}
