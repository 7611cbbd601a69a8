/*
 * Checked exception that carries an optional message and adds no behaviour of its own.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

public class ManifestException extends Exception {
    private static final long serialVersionUID = 1L;

    public ManifestException() {}

    public ManifestException( String s ) {
        super(s);
    }
}
