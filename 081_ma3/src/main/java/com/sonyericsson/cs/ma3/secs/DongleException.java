package com.sonyericsson.cs.ma3.secs;

/**
 * The activation dongle that the SECS service needs is missing or refused the operation.
 */
public class DongleException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String reason;

    public DongleException(String reason) {
        super(reason);
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
