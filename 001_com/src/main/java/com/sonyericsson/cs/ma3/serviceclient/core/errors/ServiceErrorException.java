package com.sonyericsson.cs.ma3.serviceclient.core.errors;

import com.sonyericsson.cs.ma3.client.exception.ClientException3;

public class ServiceErrorException extends ClientException3 {

    private static final long serialVersionUID = 1L;

    /**
     * Creates a new {@code ServiceErrorException} object.
     */
    public ServiceErrorException() {
        super();
    }

    /**
     * Creates a new {@code ServiceErrorException} object.
     * 
     * @param message
     *            the message
     */
    public ServiceErrorException(String message) {
        super(message, -115);
    }
}
