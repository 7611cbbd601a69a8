package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

/**
 * The channel device that a {@link ChannelDevice} or {@link RetryingDevice} makes over its connection.
 */
public class ServiceChannel extends DataChannel {

    public ServiceChannel(DeviceHost host, String hostId, String name) {
        super(host, hostId, name);
    }
}
