package com.sonyericsson.cs.ma3.errors;

/**
 * Exception including a code.
 * <br>The exception status is coupled to a constant (error code).
 */
public class CodedException extends Exception {

    private static final long serialVersionUID = 1L;

    private int code = 0;

    static public int counter = 0;

    /**
     * Constructor.
     * @param message Explanation of exception
     * @param cause Cause
     * @param code Code
     */
    public CodedException(final String message, final Throwable cause, final int code) {
        super(message, cause);
        this.code = code;
    }

    /**
     * Constructor.
     * @param message Explanation of exception
     * @param code Code
     */
    public CodedException(final String message, final int code) {
        super(message);
        this.code = code;
    }

    /**
     * Empty constructor.
     */
    public CodedException() {}

    /**
     * Get the error code.
     * @return the error code
     */
    public int getCode() {
        return code;
    }

}
