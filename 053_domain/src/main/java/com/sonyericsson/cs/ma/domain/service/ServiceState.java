package com.sonyericsson.cs.ma.domain.service;

/**
 * The state of a service.
 */
public enum ServiceState {
}
