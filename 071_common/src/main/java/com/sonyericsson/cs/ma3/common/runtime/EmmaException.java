package com.sonyericsson.cs.ma3.common.runtime;

import com.sonyericsson.cs.logging.ErrorCode;

/**
 * This class is thrown when an exception caused by MA3 is catched.
 *
 */
public class EmmaException extends Exception {
    private static final long serialVersionUID = 1L;

    public static int count;

    private final ErrorCode errorCode;
    private final String localizedMessage;
    private final ErrorPackage status;

    /**
     * A message with only status.
     *
     * @param status the status
     */
    public EmmaException(final ErrorPackage status) {
        // A null status fails here. getMessage() comes from the status alone, so the message
        // argument shows up only through getLocalizedMessage().
        super(status.getMessage());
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
    public EmmaException(final ErrorPackage status, final String message) {
        super(status.getMessage());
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
    public EmmaException(final ErrorPackage status, final ErrorCode errorcode) {
        super(status.getMessage());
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
    public EmmaException(final ErrorPackage status, final ErrorCode errorcode, final String message) {
        super(status.getMessage());
        errorCode = errorcode;
        localizedMessage = message;
        this.status = status;
    }

    public ErrorCode getErrorCode() {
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

    public final ErrorPackage getStatus() {
        return status;
    }
}
