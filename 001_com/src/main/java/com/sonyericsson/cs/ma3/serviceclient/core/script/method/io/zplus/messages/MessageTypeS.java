/*
 * Message tagged with lowercase CODE_s; ZPlusExchangeMethod accepts only this type as its lock
 * reply.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 's' message
 */
public class MessageTypeS extends ZPlusMessage
{

    public MessageTypeS(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_s;
    }
}
