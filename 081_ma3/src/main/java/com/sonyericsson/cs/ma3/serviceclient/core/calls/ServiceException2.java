package com.sonyericsson.cs.ma3.serviceclient.core.calls;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.ma.errors.StatusException;

import org.eclipse.core.runtime.IStatus;

/**
 * Exception raised by the service client calls, carrying a status and an optional error code.
 */
public class ServiceException2 extends StatusException {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor for the service exception.
     * 
     * @param aStatus
     *        the status of the operation
     * @param aStringResource
     *        a string resource specifying the exception
     */
    public ServiceException2(final IStatus aStatus, final String aStringResource) {
        super(aStatus, aStringResource);
    }

    /**
     * Constructor for the service exception.
     * 
     * @param aStatus
     *        the status of the operation
     * @param aStringResource
     *        a string resource specifying the exception
     * @param aCode
     *        the error code
     */
    public ServiceException2(final IStatus aStatus, final String aStringResource, final ErrorCode aCode) {
        super(aStatus, aCode, aStringResource);
    }

}
