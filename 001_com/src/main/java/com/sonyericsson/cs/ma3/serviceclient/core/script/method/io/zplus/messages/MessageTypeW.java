/*
 * Message tagged with uppercase CODE_W; ZPlusExchangeMethod sends it with an empty payload to
 * release.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

/**
 * Represents 'W' message
 */
public class MessageTypeW extends ZPlusMessage
{
    public MessageTypeW(MessagePayload aPayload)
    {
        super(aPayload);
        this.type = MessageRegistry.CODE_W;
    }
}
