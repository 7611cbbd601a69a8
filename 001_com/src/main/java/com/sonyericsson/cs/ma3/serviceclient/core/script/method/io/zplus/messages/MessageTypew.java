/*
 * Message tagged with lowercase CODE_w; ZPlusExchangeMethod accepts only this type as its release
 * reply.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'w' message
 */
public class MessageTypew extends ZPlusMessage
{
    public MessageTypew(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_w;
    }
}
