package com.sonyericsson.cs.ma.tess.api.service;

/**
 * The result of a service run: its type, an optional message and an optional cause.
 */
public class ServiceResult {

    /** A successful result without message or cause. */
    public static final ServiceResult SUCCESSFUL = new ServiceResult(ServiceResultType.SUCCESSFUL);

    private final ServiceResultType aType;

    private final String aMessage;

    private final Throwable aCause;

    public ServiceResult(final ServiceResultType type) {
        this(type, null, null);
    }

    public ServiceResult(final ServiceResultType type, final Throwable cause) {
        this(type, null, cause);
    }

    public ServiceResult(final ServiceResultType type, final String message, final Throwable cause) {
        aType = type;
        aMessage = message;
        aCause = cause;
    }

    public ServiceResultType getType() {
        return aType;
    }

    public String getMessage() {
        return aMessage;
    }

    public Throwable getCause() {
        return aCause;
    }

    @Override
    public String toString() {
        return aType + (aMessage == null ? "" : ": " + aMessage);
    }
}
