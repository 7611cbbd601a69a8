package com.sonyericsson.cs.ma.fc.core.resolve;

/**
 * ResolveException.
 *
 */
public class ResolveException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * ResolveException.
     * @param detailMessage String
     */
    public ResolveException(final String detailMessage) {
        super(detailMessage);
    }

    /**
     * ResolveException.
     * @param message String
     * @param cause Throwable
     */
    public ResolveException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
