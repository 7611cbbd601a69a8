package com.sonyericsson.cs.ma3.serviceclient.core.errors;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

public abstract class RequestException extends AbstractServiceException {

    /**
     * Creates a new {@code RequestException} object.
     * 
     * @param error
     *            the error
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public RequestException(FormattedMessage error, String message, Exception cause) {
        super(error, message, cause);
    }

    /**
     * Creates a new {@code RequestException} object.
     * 
     * @param error
     *            the error
     * @param detail
     *            the detail
     * @param cause
     *            the cause
     */
    public RequestException(String error, String detail, Exception cause) {
        super(error, detail, cause);
    }

}
