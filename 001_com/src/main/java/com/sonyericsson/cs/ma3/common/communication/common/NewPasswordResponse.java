package com.sonyericsson.cs.ma3.common.communication.common;

/**
 * Answer to {@link NewPasswordRequest}: which message the user is shown and how many attempts
 * the user has.
 */
public class NewPasswordResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    private final int aUserMessage;

    private final int aMaxNumberOfAttempts;

    public NewPasswordResponse(int userMessage, int maxNumberOfAttempts) {
        aUserMessage = userMessage;
        aMaxNumberOfAttempts = maxNumberOfAttempts;
    }

    public int getUserMessage() {
        return aUserMessage;
    }

    public int getMaxNumberOfAttempts() {
        return aMaxNumberOfAttempts;
    }
}
