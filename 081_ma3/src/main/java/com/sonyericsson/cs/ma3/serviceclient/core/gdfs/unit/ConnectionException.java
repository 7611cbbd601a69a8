/*
 * Checked exception that carries only a message for a connection failure.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.gdfs.unit;

public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

    public ConnectionException (final String message) {
		super(message);
	}
}
