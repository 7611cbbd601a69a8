/*
 * Checked exception with an optional message; it adds no fields or behaviour beyond those of
 * Exception.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

public class PlatformException extends Exception {
    private static final long serialVersionUID = 1L;

    public PlatformException() {
        super();
    }

    public PlatformException(final String message) {
        super(message);
    }
}
