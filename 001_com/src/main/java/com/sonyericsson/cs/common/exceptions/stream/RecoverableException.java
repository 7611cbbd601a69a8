package com.sonyericsson.cs.common.exceptions.stream;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;

import java.io.IOException;

/**
 * An I/O failure of a data stream that carries the storage exception behind it, so that the reader or writer
 * that called the stream can throw that exception again.
 */
public class RecoverableException extends IOException {
    private static final long serialVersionUID = 1L;

    public RecoverableException(Throwable cause) {
        super(cause);
    }

    /**
     * Throws the storage exception that this exception carries; returns when the cause is of another kind.
     */
    public void rethrowCause() throws FormatException, ReadException, StreamException, VersionException {
        Throwable cause = getCause();
        if (cause instanceof FormatException) {
            throw (FormatException) cause;
        }
        if (cause instanceof ReadException) {
            throw (ReadException) cause;
        }
        if (cause instanceof StreamException) {
            throw (StreamException) cause;
        }
        if (cause instanceof VersionException) {
            throw (VersionException) cause;
        }
    }
}
