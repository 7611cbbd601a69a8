/*
 * A versioned object that writes itself to an output stream and may throw IOException.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base;

import java.io.IOException;
import java.io.OutputStream;

public interface Writable extends Versioned {
    void writeTo(OutputStream output) throws IOException;
}
