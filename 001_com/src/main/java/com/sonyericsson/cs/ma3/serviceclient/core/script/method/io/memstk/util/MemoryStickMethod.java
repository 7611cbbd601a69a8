package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.memstk.util;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;

/**
 * Exception class to indicate an error with code
 */
public class MemoryStickMethod extends ErrorCodeException {

    /**
     * Needed for serialization
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * @param errorCode The error code
     */
    public MemoryStickMethod(int errorCode) {
        super(errorCode);
    }

}
