package com.sonyericsson.cs.ma.domain.service;

/**
 * The settings a service is prepared with.
 */
public interface ServiceConfig {
}
