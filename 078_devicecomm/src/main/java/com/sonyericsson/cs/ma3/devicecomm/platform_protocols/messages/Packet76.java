/*
 * Fieldless message that passes 76 to Packet and defines no read method of its own.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.wire.base.Writable;

public class Packet76 extends Packet implements Writable
{
    public Packet76()
    {
        super(76);
    }
}
