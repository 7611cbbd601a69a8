package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * Thrown when a named service of the client is not registered.
 */
public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;
}
