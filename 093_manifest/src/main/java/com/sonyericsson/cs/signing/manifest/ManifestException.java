/*
 * Checked exception for manifest failures, carrying a message and optionally the underlying cause.
 */
package com.sonyericsson.cs.signing.manifest;

public class ManifestException extends Exception {

    public static boolean strictMode = false;

    private static final long serialVersionUID = 1L;

    public ManifestException(final String message) {
        super(message);
    }

    /**
     * Chains the underlying failure as the cause.
     */
    public ManifestException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
