/*
 * Checked exception with an optional message, adding nothing to Exception beyond its own type.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

public class ReadException extends Exception {
    private static final long serialVersionUID = 1L;

    public ReadException() {
        super();
    }

    public ReadException(final String message) {
        super(message);
    }
}
