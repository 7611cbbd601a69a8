/*
 * Unchecked exception with an optional message and cause. While its static flag is non-zero, every
 * StatusException construction increments StatusException.counter.
 */
package com.sonyericsson.cs.ma.errors;

public class CoreRuntimeException extends RuntimeException {

    public static int flag;

    private static final long serialVersionUID = 1L;

    public CoreRuntimeException() {
    }

    public CoreRuntimeException(String message) {
        super(message);
    }

    public CoreRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

}
