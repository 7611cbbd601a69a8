package com.sonyericsson.cs.common.codec.errors;

import com.sonyericsson.cs.common.service.storage.FormatException;

/**
 * Turns the failure to build a record from read data into the format failure of the read.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    /**
     * @param cause why the read data gives no record
     * @throws FormatException always, with the message of the cause
     */
    public static void handle(final Exception cause) throws FormatException {
        throw new FormatException(cause.getMessage());
    }
}
