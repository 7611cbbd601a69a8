package com.sonyericsson.cs.generic.exception;

import com.sonyericsson.cs.generic.errors.WrappedRuntimeException;

/**
 * Carries a checked exception where only unchecked ones may be thrown.
 */
public class UncheckedWrapperException extends WrappedRuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * @param wrappedException the checked exception
     */
    public UncheckedWrapperException(Exception wrappedException) {
        super(wrappedException);
    }
}
