/*
 * Message tagged with MessageRegistry.CODE_X; the constructor keeps the payload and overwrites the
 * type byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'X' message
 */
public class MessageTypeX extends ZPlusMessage
{

    public MessageTypeX(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_X;
    }
}
