package com.sonyericsson.cs.ma3.serviceclient.core.config;

/**
 * Thrown when the icon file of a product can not be resolved.
 */
public class IconPathException extends Exception {
    private static final long serialVersionUID = 1L;

    public IconPathException(final String message) {
        super(message);
    }
}
