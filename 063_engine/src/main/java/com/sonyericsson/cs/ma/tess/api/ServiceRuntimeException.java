package com.sonyericsson.cs.ma.tess.api;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;

/**
 * Unchecked failure of a service, optionally with the result type to report.
 */
public class ServiceRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ServiceResultType aResultType;

    public ServiceRuntimeException(final String message) {
        this(null, message, null);
    }

    public ServiceRuntimeException(final ServiceResultType resultType, final String message,
            final Throwable cause) {
        super(message, cause);
        aResultType = resultType;
    }

    /**
     * @return the result type, or null when none was given.
     */
    public ServiceResultType getResultType() {
        return aResultType;
    }
}
