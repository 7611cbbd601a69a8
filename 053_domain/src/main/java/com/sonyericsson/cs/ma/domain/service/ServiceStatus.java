package com.sonyericsson.cs.ma.domain.service;

/**
 * A status of a service.
 */
public enum ServiceStatus {
}
