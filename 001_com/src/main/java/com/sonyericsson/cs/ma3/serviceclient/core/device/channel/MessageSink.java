package com.sonyericsson.cs.ma3.serviceclient.core.device.channel;

import com.sonyericsson.cs.common.config.TagProvider;

/**
 * Told of each channel of a device that is found or lost.
 */
public interface MessageSink {

    /**
     * @param message the channel found (type 1) or lost (type 2)
     * @param tags the log tags of the caller
     */
    void onMessage(DeviceMessage message, TagProvider tags);
}
