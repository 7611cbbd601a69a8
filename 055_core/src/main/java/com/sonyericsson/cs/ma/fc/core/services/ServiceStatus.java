package com.sonyericsson.cs.ma.fc.core.services;

/**
 * Status of a service search.
 */
public enum ServiceStatus {

    UNKOWN;

}
