package com.sonyericsson.cs.ma3.backend.exception;

/**
 * Thrown when a call to the backend server fails; the reason code tells why (the negative codes of the server calls,
 * e.g. -101 communication failure, -104 no authentication, -106 authentication refused, -113 no server).
 */
public class BackendException extends Exception {

    private static final long serialVersionUID = 1L;

    /** Reason code of a failure that gives no other reason. */
    private static final int UNSPECIFIED = -1;

    /** Why the call failed. */
    private final int reasonCode;

    /**
     * A failure with no message and no reason code.
     */
    public BackendException() {
        this(null, UNSPECIFIED);
    }

    /**
     * A failure with a message and no reason code.
     * 
     * @param message
     *        What failed
     */
    public BackendException(final String message) {
        this(message, UNSPECIFIED);
    }

    /**
     * A failure with a message and a reason code.
     * 
     * @param message
     *        What failed
     * @param reasonCode
     *        Why it failed
     */
    public BackendException(final String message, final int reasonCode) {
        super(message);
        this.reasonCode = reasonCode;
    }

    /**
     * @return the message of the failure
     */
    public String getErrorMessage() {
        return getMessage();
    }

    /**
     * @return why the call failed
     */
    public int getReasonCode() {
        return reasonCode;
    }
}
