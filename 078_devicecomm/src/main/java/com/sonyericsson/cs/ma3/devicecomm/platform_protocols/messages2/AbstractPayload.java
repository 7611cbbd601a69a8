/*
 * Base class for payloads: the constructor passes a subclass's type code to AbstractVersioned,
 * with zero as the second value, and writeTo writes nothing unless a subclass overrides it.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;

import java.io.OutputStream;

public abstract class AbstractPayload extends AbstractVersioned implements Writable {

    public static int sequence;

    protected AbstractPayload(int type) {
        super(type, 0x0);
    }

    @Override
    public void writeTo(OutputStream dest) {}

}
