package com.sonyericsson.cs.common.log4jExtension;

import java.io.OutputStream;

public interface OutputStreamWrapper {
    /**
     * Wrap an output stream.
     *
     * @param stream
     *            to wrap
     * @return OutputStream to be used instead.
     * @throws Exception
     *             if the stream can't be wrapped.
     */
    OutputStream wrap(OutputStream stream) throws Exception;
}
