package com.sonyericsson.cs.ma3.common.csca;

/**
 * A step of a CSCA exchange with the server failed.
 */
public class CscaException extends Exception {

    private static final long serialVersionUID = 1L;
}
