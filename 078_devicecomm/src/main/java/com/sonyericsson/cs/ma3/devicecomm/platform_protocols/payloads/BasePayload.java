/*
 * Base for payloads that carry a caller-chosen major number with minor 1 and write no bytes.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.payloads;

import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;

import java.io.OutputStream;

public abstract class BasePayload extends AbstractVersioned implements Writable {
    /**
     * Static, so one value is shared by all payloads; both properties readers sample it and
     * PropertiesPayload7.read sets it.
     */
    public static boolean checkFlag = false;

    public BasePayload(int major) {
        super(major, 1);
    }

    @Override
    public void writeTo(OutputStream out) {
    }
}
