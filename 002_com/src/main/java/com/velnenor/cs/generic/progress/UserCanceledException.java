/*
 * Unchecked exception signalling that the user canceled an operation, with or without a message.
 */
package com.velnenor.cs.generic.progress;

final public class UserCanceledException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UserCanceledException(String aMsg) {
        super(aMsg);
    }

    public UserCanceledException() {
        super();
    }

}
