package com.sonyericsson.cs.ma3.serviceclient.core.errors;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

public class UnknownServiceException extends ConnectionException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor.
     * 
     * @param error
     *            cause detail
     * @param cause
     *            the exception that caused this one
     */
    public UnknownServiceException(String error, Exception cause) {
        super((FormattedMessage) null, error, cause);
    }

}
