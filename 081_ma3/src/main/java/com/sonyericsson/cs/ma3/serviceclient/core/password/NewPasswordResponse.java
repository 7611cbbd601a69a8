package com.sonyericsson.cs.ma3.serviceclient.core.password;

/**
 * The server's answer to a request for a new password: 0 done, 1 unknown user name or e-mail, 2 general error,
 * 3 server error.
 */
public class NewPasswordResponse {

    private final int status;

    public NewPasswordResponse(final int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSuccessful() {
        return status == 0;
    }
}
