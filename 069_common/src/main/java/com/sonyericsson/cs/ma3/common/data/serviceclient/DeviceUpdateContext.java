package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * When software information of a device was read: before an update, after it, or what the update
 * aims at.
 */
public enum DeviceUpdateContext {
    BEFORE, AFTER, TARGET
}
