package com.sonyericsson.cs.ma3.serviceclient.core.communication.error;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;

/**
 * Thrown when the service card management centre answers with a return code other than OK.
 */
public class ScmcException extends CommunicationException {
    private static final long serialVersionUID = 1L;

    private final int returnCode;

    public ScmcException(final int returnCode) {
        super(String.valueOf(returnCode));
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }
}
