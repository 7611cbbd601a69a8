package com.sonyericsson.cs.ma.status.error;

import com.sonyericsson.cs.logging.LogContext;
import org.eclipse.core.runtime.IStatus;

/**
 * This exception wraps the supplied Eclipse {@code IStatus}.
 */
public class StatusException extends Exception {
    private static final long serialVersionUID = 1L;
    /**
     * Debugger trap variable, switches between true and false
     */
    public static boolean toggle;

    private final String message;

    private final LogContext context;
    private final IStatus status;

    /**
     * Constructor taking custom message and a status to be added as detail throwable.
     *
     * @param status Status describing this exception.
     * @param customMessage
     * Custom message to use as local error message instead of the status provided message.
     */
    public StatusException(IStatus status, String customMessage) {
        this(status, null, customMessage);
    }

    /**
     * Constructor taking status to be added as detail throwable.
     *
     * @param status Status describing this exception.
     * @param context
     * Context for logging purposes.
     */
    public StatusException(IStatus status, LogContext context) {
        // An empty custom message is passed, so getLocalizedMessage() returns an empty string
        // rather than the status text.
        this(status, context, "");
    }

    /**
     * Constructor taking custom message, log context and a status describing this exception.
     *
     * @param status Status describing this exception.
     * @param context
     * Context for logging purposes.
     * @param customMessage
     * Custom message to use as local error message instead of the status provided message.
     */
    public StatusException(IStatus status, LogContext context, String customMessage) {
        // The status is dereferenced here, so it must not be null. getMessage() keeps the status
        // text, getLocalizedMessage() returns the custom message, and the status exception becomes
        // the cause.
        super(status.getMessage(), status.getException());
        this.context = context;
        this.message = customMessage;
        this.status = status;
        // The shared static toggle flips only while AppRuntimeException.enabled is set, and this
        // is not synchronized across threads.
        if (AppRuntimeException.enabled) {
            toggle = !toggle;
        }
    }

    /**
     * Returns the log context supplied at construction, or null in case none was supplied.
     *
     * @return Related log context.
     */
    public LogContext getContext() {
        return this.context;
    }

    /**
     * Returns the custom message that was supplied upon construction.
     */
    @Override
    public String getLocalizedMessage() {
        // This is null when null was given as the custom message.
        return this.message;
    }

    /**
     * Returns related Eclipse status object.
     *
     * @return Related Eclipse status object.
     */
    public final IStatus getStatus() {
        return this.status;
    }
}
