/*
 * Message tagged with MessageRegistry.CODE_G; the constructor keeps the payload and overwrites the
 * type byte.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'G' message
 */
public class MessageTypeG extends ZPlusMessage
{
    public MessageTypeG(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_G;
    }
}
