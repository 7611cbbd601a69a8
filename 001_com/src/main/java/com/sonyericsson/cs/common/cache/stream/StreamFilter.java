package com.sonyericsson.cs.common.cache.stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wraps output streams and supplies an input stream.
 */
public interface StreamFilter {
    OutputStream wrapOutput(OutputStream os) throws IOException;
    InputStream openInput();
}
