/*
 * Routes native channel messages to its BaseDevice. Type 1 goes to handleMessage, type 2 goes to
 * handleRemoval, and other types are ignored. In debug mode a type 1 message is also passed to
 * handleRemoval after it is handled.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.MessageSink;

final class DeviceMessageListener implements MessageSink {
    final BaseDevice device;

    DeviceMessageListener(BaseDevice d) {
        this.device = d;
    }

    @Override
    public void onMessage(DeviceMessage message, TagProvider h) {
        switch (message.getType()) {
        case 1:
            device.handleMessage(message);
            if (!AbstractDevice.debugMode) {
                return;
            }
            device.handleRemoval(message);
            break;
        case 2:
            device.handleRemoval(message);
            break;
        default:
        }
    }
}
