package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * A base class for all authorization results.
 *
 */
class AuthResultBase {

    public static final int TYPE_NONE = 0;

    private final boolean success;

    private final int code;

    /**
     * Creates a new <code>AuthResultBase</code> with the specified details.
     *
     * @param success <code>true</code> if successful
     * @param code the code
     */
    AuthResultBase(final boolean success, final int code) {
        this.success = success;
        this.code = code;
    }

    // Operation was successful
    public boolean isSuccess() {
        return this.success;
    }

    /**
     * @return the code.
     */
    public int getCode() {
        return this.code;
    }
}
