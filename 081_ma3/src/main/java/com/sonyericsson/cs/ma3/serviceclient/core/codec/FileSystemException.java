/*
 * Checked exception that carries an optional message and adds no fields of its own.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec;

public class FileSystemException extends Exception {
    private static final long serialVersionUID = 1L;

    public FileSystemException() {
        super();
    }

	public FileSystemException(String message) {
		super(message);
	}
}
