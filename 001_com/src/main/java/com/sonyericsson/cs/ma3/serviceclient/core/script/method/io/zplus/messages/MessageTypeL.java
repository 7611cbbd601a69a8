/*
 * Message tagged with MessageRegistry.CODE_L; the constructor keeps the payload, then overwrites
 * type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'L' message
 */
public class MessageTypeL extends ZPlusMessage {
    public MessageTypeL(MessagePayload aPayload) {
        super(aPayload);
        this.type = MessageRegistry.CODE_L;
    }
}
