/*
 * Reply of command type 17: read passes the bytes the inherited readAll returns to the private
 * constructor, with true where the request classes pass false.
 */
package com.sonyericsson.cs.device.io.a2.protocol.block;

import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DataMessage;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reply with the memory bit errors.
 */
public class BitErrorsResult extends DataMessage {

    private BitErrorsResult(byte[] data) {
        super(17, true, data);
    }

    public static BitErrorsResult read(InputStream input) throws IOException {
        return new BitErrorsResult(readAll(input));
    }
}
