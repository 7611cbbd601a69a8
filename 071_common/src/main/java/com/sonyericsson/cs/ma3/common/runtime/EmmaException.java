package com.sonyericsson.cs.ma3.common.runtime;

import com.sonyericsson.cs.logging.d;

/**
 * This class is thrown when an exception caused by MA3 is catched.
 *
 */
public class EmmaException extends Exception {
    private static final long serialVersionUID = 1L;

    public static int count;

    private final d errorCode;
    private final String localizedMessage;
    private final EmmaStatus status;

    /**
     * A message with only status.
     *
     * @param status the status
     */
    public EmmaException(final EmmaStatus status) {
        // A null status fails here. getMessage() comes from the status alone, so the message
        // argument shows up only through getLocalizedMessage().
        super(status.d());
        this.status = status;
        errorCode = null;
        // Empty rather than null so getLocalizedMessage() can test its length and return an empty
        // string when no error code is set.
        localizedMessage = "";
    }

    /**
     * A message with status info along with other string containing some info.
     *
     * @param status the status
     * @param message the message
     */
    public EmmaException(final EmmaStatus status, final String message) {
        super(status.d());
        localizedMessage = message;
        this.status = status;
        errorCode = null;
    }

    /**
     * A message with status info along with error code.
     *
     * @param status the status
     * @param errorcode the error code
     */
    public EmmaException(final EmmaStatus status, final d errorcode) {
        super(status.d());
        errorCode = errorcode;
        this.status = status;
        localizedMessage = "";
    }

    /**
     * A message with status info along with error code and other string containing some info.
     *
     * @param status the status
     * @param errorcode the error code
     * @param message the message
     */
    public EmmaException(final EmmaStatus status, final d errorcode, final String message) {
        super(status.d());
        errorCode = errorcode;
        localizedMessage = message;
        this.status = status;
    }

    public d getErrorCode() {
        return errorCode;
    }

    @Override
    public String getLocalizedMessage() {
        // An empty message falls back to the error code's text, and an error code never overrides
        // a non-empty message. A null message would fail here, so callers must pass a non-null
        // string.
        if (localizedMessage.length() == 0 && errorCode != null) {
            return errorCode.toString();
        }
        return localizedMessage;
    }

    public final EmmaStatus getStatus() {
        return status;
    }
}
