package com.sonyericsson.cs.ma.tess.api;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;

/**
 * Thrown by a service when it fails. It carries the result type to report and, when known, a
 * specific result code.
 */
public class ServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ServiceResultType aResultType;

    private final Integer aResultCode;

    public ServiceException(final String message) {
        this(message, null);
    }

    public ServiceException(final String message, final Throwable cause) {
        super(message, cause);
        aResultType = ServiceResultType.SERVICE_FAILED;
        aResultCode = null;
    }

    public ServiceResultType getResultType() {
        return aResultType;
    }

    public Integer getResultCode() {
        return aResultCode;
    }
}
