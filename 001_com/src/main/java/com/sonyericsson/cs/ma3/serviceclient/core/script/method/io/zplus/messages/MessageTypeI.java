/*
 * Message tagged with MessageRegistry.CODE_I; the constructor keeps the payload and overwrites the
 * type byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'I' message
 */
public class MessageTypeI extends ZPlusMessage
{
    public MessageTypeI(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_I;
    }
}
