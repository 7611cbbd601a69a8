/*
 * Message tagged with MessageRegistry.CODE_E; the constructor keeps the payload and overwrites the
 * type byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'E' message
 */
public class MessageTypeE extends ZPlusMessage
{

    public MessageTypeE(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_E;
    }
}
