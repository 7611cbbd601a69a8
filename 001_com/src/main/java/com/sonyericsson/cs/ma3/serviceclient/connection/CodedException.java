package com.sonyericsson.cs.ma3.serviceclient.connection;

/**
 * Exception carrying a status code.
 */
public class CodedException extends Exception {

    private static final long serialVersionUID = 1L;
    private int code;

    /**
     * Create the exception.
     *
     * @param code
     *            Status code.
     * @param msg
     *            Exception message.
     */
    public CodedException(final int code, final String msg) {
        super(msg);
        this.code = code;
    }

    /**
     * Get the status code.
     *
     * @return Status code.
     */
    public int getCode() {
        return code;
    }

}
