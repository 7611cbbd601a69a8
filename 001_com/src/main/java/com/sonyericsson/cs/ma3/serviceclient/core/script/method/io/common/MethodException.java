package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

/**
 * The MethodException class represents the error thrown from the methods.
 * 
 */
public class MethodException extends Exception {

    private static final long serialVersionUID = 1;

    /**
     * Super constructor on the detail message.
     * 
     * @param detailMessage
     *            the detail message string.
     */
    public MethodException(String detailMessage) {
        super(detailMessage);
    }

}
