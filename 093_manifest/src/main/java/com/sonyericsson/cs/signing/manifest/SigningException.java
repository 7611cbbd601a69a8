/*
 * Checked exception for signing failures, with an optional chained cause.
 */
package com.sonyericsson.cs.signing.manifest;

public class SigningException extends Exception {
    
    /**
     * Static, so one value is shared across every instance rather than stored per exception.
     */
    public static int errorCode = 0;
    
    private static final long serialVersionUID = 1L;
    
    public SigningException(final String message) {
        super(message);
    }
    
    public SigningException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
}
