package com.sonyericsson.cs.ma.fc.core.config;

/**
 * Store of the configuration of a device context.
 */
public interface ConfigStore {

}
