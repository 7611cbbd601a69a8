/*
 * Wraps a long read for a key as a non-error value; getBinary is not overridden, so it throws
 * ValueAccessException.
 */
package com.sonyericsson.cs.ma.engine.data.value;

import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;

/**
 * A value of type long.
 */
public class LongGeneric extends GenericValue {

    private final long value;

    public LongGeneric(RequestState block, long value) {
        super(block, false);
        this.value = value;
    }

    public long getValue() {
        return this.value;
    }
}
