package com.sonyericsson.cs.ma3.serviceclient.core.device.entity;

/**
 * What a device session is created in, handed to the session factory when an entity comes or goes.
 */
public interface DeviceContext {
}
