package com.sonyericsson.cs.ma.fc.domain.error;

import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * Checked exception carrying an error code.
 */
public class ErrorCodeException extends Exception {
    private static final long serialVersionUID = 1L;
    public static boolean verbose;

    private final Integer errorCode;

    /**
     * @param message
     *            Message
     * @param cause
     *            Cause
     * @param errorCode
     *            Error code
     */
    public ErrorCodeException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;

        boolean bool = verbose;
        if (bool) {
            Product.counter++;
        }
    }

    /**
     * @param message
     *            Message
     */
    public ErrorCodeException(String message) {
        super(message);
        this.errorCode = null;
    }

    /**
     * @param message
     *            Message
     * @param errorCode
     *            Error code
     */
    public ErrorCodeException(String message, Integer errorCode) {
        super(message);
        this.errorCode = errorCode;

        boolean status = verbose;
        if (Product.counter != 0) {
            verbose = !status;
        }
    }

    /**
     * Get error code.
     * 
     * @return Error code
     */
    public int getErrorCode() {
        return errorCode;
    }
}
