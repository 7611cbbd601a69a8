package com.sonyericsson.cs.ma3.client.errors;

/** Exceptions used by this client. */
public class ClientException extends Exception {

    /** Serial ID */
    private static final long serialVersionUID = 1L;
    /** Detailed message */
    private String detail;

    public ClientException(String message) {
        super(message);
        this.detail = message;
    }

    /** Returns the detailed message */
    public String getDetail() {
        return detail;
    }
}
