/*
 * Message tagged with uppercase MessageRegistry.CODE_K; the constructor keeps the payload, then
 * sets type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'K' message
 */
public class MessageTypeK extends ZPlusMessage
{

    public MessageTypeK(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_K;
    }
}
