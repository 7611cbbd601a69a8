package com.sonyericsson.cs.ma3.serviceclient.core.auth;

/**
 * The outcome of a user registration on the server: whether it succeeded, its status (0 done, 1 user name taken, 2 password already used,
 * 3 other error, 4 retry, 5 no connection) and the server's message.
 */
public class RegistrationResult {

    private final boolean successful;

    private final int status;

    private final String message;

    /**
     * @param successful whether the registration succeeded
     * @param status the status of the registration
     * @param message the server's message, null if none
     */
    public RegistrationResult(final boolean successful, final int status, final String message) {
        this.successful = successful;
        this.status = status;
        this.message = message;
    }

    /**
     * @return whether the registration succeeded
     */
    public boolean isSuccessful() {
        return successful;
    }

    /**
     * @return the status of the registration
     */
    public int getStatus() {
        return status;
    }
}
