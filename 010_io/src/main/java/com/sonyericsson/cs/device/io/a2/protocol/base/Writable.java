package com.sonyericsson.cs.device.io.a2.protocol.base;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A packet that writes its content to a command stream.
 */
public interface Writable {

    void writeTo(OutputStream output) throws IOException;
}
