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

    /**
     * A failure of the client code a service called.
     *
     * @param tag the part of the client that failed, e.g. the protocol
     * @param source where in the client it failed
     * @param code the specific result code
     * @param cause the cause
     */
    public ServiceException(final String tag, final Object source, final int code, final Throwable cause) {
        this(tag, source, code, null, null, cause);
    }

    /**
     * As {@link #ServiceException(String, Object, int, Throwable)}, with a message.
     */
    public ServiceException(final String tag, final Object source, final int code, final String message,
            final Throwable cause) {
        this(tag, source, code, null, message, cause);
    }

    /**
     * As {@link #ServiceException(String, Object, int, String, Throwable)}, with the result type to report
     * (a failed service when null).
     */
    public ServiceException(final String tag, final Object source, final int code, final ServiceResultType type,
            final String message, final Throwable cause) {
        super(tag + " [" + source + "]" + (message == null ? "" : ": " + message), cause);
        aResultType = type == null ? ServiceResultType.SERVICE_FAILED : type;
        aResultCode = Integer.valueOf(code);
    }

    public ServiceResultType getResultType() {
        return aResultType;
    }

    public Integer getResultCode() {
        return aResultCode;
    }
}
