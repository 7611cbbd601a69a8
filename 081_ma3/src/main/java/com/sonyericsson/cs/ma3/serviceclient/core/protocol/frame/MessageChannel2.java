package com.sonyericsson.cs.ma3.serviceclient.core.protocol.frame;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * The message channel over a device channel that a row's address transfer runs on (response/ScriptRowExecutor). Its
 * messages are named nowhere in this repository (protocol/frame/MessageChannel, of the same shape, stays out: its wire
 * format is held nowhere), so nothing is sent through it (a named gap).
 */
public class MessageChannel2 {

    /**
     * @param channel the device channel of the row
     */
    public MessageChannel2(final GenericCommunicationChannel channel) {
    }
}
