package com.sonyericsson.cs.ma3.crypto.keys;

/**
 * The keys of an account's session could not be initialised.
 */
public class KeyInitializationException extends Exception {

    private static final long serialVersionUID = 1L;

    public KeyInitializationException(final String message) {
        super(message);
    }
}
