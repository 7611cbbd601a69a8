/*
 * Message tagged with MessageRegistry.CODE_Q; the constructor keeps the payload and overwrites the
 * type byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'Q' message
 */
public class MessageTypeQ extends ZPlusMessage
{
    public MessageTypeQ(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_Q;
    }
}
