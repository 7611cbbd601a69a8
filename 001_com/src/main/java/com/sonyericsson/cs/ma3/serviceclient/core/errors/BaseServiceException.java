package com.sonyericsson.cs.ma3.serviceclient.core.errors;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

/**
 * Base service exception.
 *
 */
public class BaseServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    protected FormattedMessage error;

    /**
     * Creates a new {@code BaseServiceException} object.
     * 
     * @param error
     *            the error
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public BaseServiceException(FormattedMessage error, String message, Exception cause) {
        super(message, cause);
        this.error = error;
        if (Log.debugMode) {
            instanceCount++;
        }
    }

    /**
     * Gets the error.
     * 
     * @return the error
     */
    public FormattedMessage getError() {
        return this.error;
    }

    /**
     * Checks for error.
     * 
     * @return {@code true} if this has error
     */
    public boolean hasError() {
        return this.error != null;
    }
    
    public static int instanceCount; 
    
}
