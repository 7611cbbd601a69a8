package com.sonyericsson.cs.ma3.serviceclient.core.errors;

public class DataException extends RequestException {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new {@code DataException} object.
     * 
     * @param error
     *            the error
     * @param detail
     *            the detail
     * @param cause
     *            the cause
     */
    public DataException(String error, String detail, Exception cause) {
        super(error, detail, cause);
    }

    /**
     * Creates a new {@code DataException} object.
     * 
     * @param error
     *            the error
     * @param detail
     *            the detail
     */
    public DataException(String error, String detail) {
        super(error, detail, null);
    }

}
