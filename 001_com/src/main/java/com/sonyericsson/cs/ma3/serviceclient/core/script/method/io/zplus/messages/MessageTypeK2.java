/*
 * Message tagged with lowercase MessageRegistry.CODE_k; the constructor keeps the payload, then
 * sets type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'k' message
 */
public class MessageTypeK2 extends ZPlusMessage {
    public MessageTypeK2(MessagePayload aPayload) {
        super(aPayload);
        this.type = MessageRegistry.CODE_k;
    }
}
