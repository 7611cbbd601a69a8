package com.sonyericsson.cs.ma3.serviceclient.core.errors;

public class ValidationException extends RequestException {

    private static final long serialVersionUID = 1L;
    
    /**
     * Creates a new {@code ValidationException} object.
     * 
     * @param message
     *            message detail
     * @param detail
     *            summary error
     */
    public ValidationException(String message, String detail) {
        super(message, detail, null);
    }
}
