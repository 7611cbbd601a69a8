package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * A device with more than one purpose (primary and secondary port) at one location.
 */
public interface MultiPurposeDevice {
}
