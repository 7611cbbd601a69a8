/*
 * Wraps an int read for a key as a non-error value; getBinary is not overridden, so it throws
 * ValueAccessException.
 */
package com.sonyericsson.cs.ma.engine.data.value;

import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;

/**
 * A value of type int.
 */
public class IntegerGeneric extends GenericValue {

    private final int value;

    public IntegerGeneric(RequestState block, int value) {
        super(block, false);
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
