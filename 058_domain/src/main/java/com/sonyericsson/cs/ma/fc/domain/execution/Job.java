package com.sonyericsson.cs.ma.fc.domain.execution;

/**
 * A service execution prepared for a device.
 */
public interface Job {
}
