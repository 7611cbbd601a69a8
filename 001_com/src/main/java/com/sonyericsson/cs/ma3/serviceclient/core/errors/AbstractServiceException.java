package com.sonyericsson.cs.ma3.serviceclient.core.errors;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

/**
 * Abstract service exception.
 *
 */
public abstract class AbstractServiceException extends BaseServiceException {
    
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new {@code AbstractServiceException} object.
     * 
     * @param error
     *            the formatted error
     * @param message
     *            the message
     * @param cause
     *            the cause
     */
    public AbstractServiceException(FormattedMessage error, String message,
            Exception cause) {
        super(error, message, cause);
    }

    /**
     * Creates a new {@code AbstractServiceException} object.
     * 
     * @param error
     *            the error
     * @param detail
     *            the detail
     * @param cause
     *            the cause
     */
    public AbstractServiceException(String error, String detail, Exception cause) {
        super(error == null ? null : FormattedMessage.detailOnly(error), detail, cause);
        // the count as it was before the super constructor counted this instance
        int previousCount = Log.debugMode ? BaseServiceException.instanceCount - 1 : BaseServiceException.instanceCount;
        if (previousCount != 0) {
            Log.debugMode = !Log.debugMode;
        }
    }
}
