/*
 * Checked exception that carries an optional message and adds no behaviour of its own.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

public class ManifestSectionException extends Exception {
    private static final long serialVersionUID = 1L;

    public ManifestSectionException() {}

    public ManifestSectionException( String message ) {
        super(message);
    }
}
