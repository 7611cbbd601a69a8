/*
 * Message tagged with MessageRegistry.CODE_Y; the constructor keeps the payload and overwrites the
 * type byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'Y' message
 */
public class MessageTypeY extends ZPlusMessage
{

    public MessageTypeY(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_Y;
    }
}
