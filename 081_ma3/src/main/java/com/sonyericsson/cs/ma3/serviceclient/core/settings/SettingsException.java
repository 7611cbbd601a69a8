package com.sonyericsson.cs.ma3.serviceclient.core.settings;

/**
 * A setting of the client could not be read or stored.
 */
public class SettingsException extends Exception {

    private static final long serialVersionUID = 1L;

    public SettingsException(final String message) {
        super(message);
    }

    public SettingsException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
