package com.sonyericsson.cs.ma3.serviceclient.core.result;

/**
 * The outcome of an account update on the server: whether it succeeded, its error code (0 none, 1 user name taken,
 * 2 password already used, 4 registration failed, 5 communication error) and the server's message.
 */
public class AccountUpdateResult {

    private final boolean success;

    private final int errorCode;

    private final String message;

    public AccountUpdateResult(boolean success, int errorCode, String message) {
        this.success = success;
        this.errorCode = errorCode;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
