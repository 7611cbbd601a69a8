package com.sonyericsson.cs.ma.fc.core.services;

/**
 * Status of a service search.
 */
public enum ServiceStatus {

    UNKOWN,

    UPDATE_AVAILABLE,

    PRODUCT_UP_TO_DATE;

}
