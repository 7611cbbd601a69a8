package com.sonyericsson.cs.common.cache.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An AbstractRecord that can write its content to an OutputStream.
 */
public interface StreamWritable {

    /**
     * Writes this AbstractRecord to a specified output stream.
     *
     * @param os the OutputStream
     * @throws IOException if any io related problem occurs
     */
    public void writeTo(OutputStream os) throws IOException;
}
