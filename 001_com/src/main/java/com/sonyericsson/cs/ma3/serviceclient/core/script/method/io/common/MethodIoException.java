/*
 * Defines a checked IOException subtype whose only state is the detail message given to its
 * constructor.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import java.io.IOException;

public class MethodIoException extends IOException {

    private static final long serialVersionUID = 1;

    /**
     * The message goes unchanged to IOException, so getMessage returns it.
     */
    public MethodIoException(String message) {
        super(message);
    }

}
