package com.sonyericsson.cs.ma.fc.core.equipment.api;

/**
 * The settings of how often attached equipment is polled.
 */
public interface PollingConfiguration {
}
