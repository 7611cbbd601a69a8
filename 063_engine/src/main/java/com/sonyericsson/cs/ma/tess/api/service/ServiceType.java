package com.sonyericsson.cs.ma.tess.api.service;

/**
 * The kinds of service a TESS service method can be written for.
 */
public enum ServiceType {

    CUSTOMIZE,

    SOFTWARE_UPDATE,

    SOFTWARE_UPDATE_CONTENT_REFRESH,

    ACTIVATION;
}
