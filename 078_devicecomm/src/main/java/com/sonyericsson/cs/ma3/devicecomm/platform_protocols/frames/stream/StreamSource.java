package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A message whose body goes on as a stream of data. */
public interface StreamSource {

    /**
     * Writes the head of the message to the stream and returns the stream the data is written to.
     *
     * @param out the message stream
     * @return the stream for the data
     * @throws IOException if writing fails
     */
    OutputStream wrap(OutputStream out) throws IOException;

    /** Returns the stream the received data is read from. */
    InputStream getInputStream();
}
