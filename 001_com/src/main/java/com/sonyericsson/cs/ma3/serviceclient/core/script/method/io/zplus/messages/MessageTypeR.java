/*
 * Message tagged with MessageRegistry.CODE_R; the constructor keeps the payload, then overwrites
 * type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'R' message
 */
public class MessageTypeR extends ZPlusMessage {
    public MessageTypeR(MessagePayload aPayload) {
        super(aPayload);
        this.type = MessageRegistry.CODE_R;
    }
}
