/*
 * Message tagged with lowercase MessageRegistry.CODE_l; the constructor keeps the payload, then
 * sets type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'l' message
 */
public class MessageTypel extends ZPlusMessage {
    public MessageTypel(MessagePayload aPayload) {
        super(aPayload);
        this.type = MessageRegistry.CODE_l;
    }
}
