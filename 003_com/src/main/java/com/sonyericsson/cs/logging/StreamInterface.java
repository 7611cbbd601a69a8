package com.sonyericsson.cs.logging;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps the stream a log file is written to, e.g. to encrypt it. A log file written through one gets the
 * ".cry" suffix.
 */
public interface StreamInterface {

    /**
     * @param pOutputStream the stream of the log file
     * @return the stream to write the log to
     * @throws IOException if the wrapping stream can not be set up
     */
    OutputStream getOutputStream(OutputStream pOutputStream) throws IOException;
}
