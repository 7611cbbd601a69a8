/*
 * Message tagged with MessageRegistry.CODE_P; the constructor keeps the payload and overwrites the
 * type byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'P' message
 */
public class MessageTypeP extends ZPlusMessage
{
    public MessageTypeP(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_P;
    }
}
