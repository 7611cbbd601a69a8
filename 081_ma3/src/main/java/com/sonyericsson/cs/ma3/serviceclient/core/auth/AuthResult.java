package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * A container for an authorization result.
 *
 */
public class AuthResult extends AuthResultBase {

    /** User error */
    public static final int TYPE_USER_ERROR = 1;

    /** Server error */
    public static final int TYPE_SERVER_ERROR = 2;

    /** Communication error */
    public static final int TYPE_NETWORK_ERROR = 3;

    private final String message;

    /**
     * Creates a new <code>AuthResult</code> with the specified details.
     *
     * @param success <code>true</code> if successful
     * @param code the code
     * @param message the message
     */
    AuthResult(final boolean success, final int code, final String message) {
        super(success, code);
        this.message = message;
    }

    /**
     * @return the message.
     */
    public String getMessage() {
        return this.message;
    }
}
