package com.sonyericsson.cs.ma3.backend.client;

/**
 * A call to the back end that failed.
 */
public class BackendCallException extends Exception {

    private static final long serialVersionUID = 1L;
}
