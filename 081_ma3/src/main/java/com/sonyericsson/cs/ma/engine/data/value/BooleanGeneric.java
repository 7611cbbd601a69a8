/*
 * Wraps a boolean read for a key as a non-error value; isNull and getBinary keep the base
 * behaviour, so getBinary throws.
 */
package com.sonyericsson.cs.ma.engine.data.value;

import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;

/**
 * A value of type boolean.
 */
public class BooleanGeneric extends GenericValue {

    private final boolean value;

    public BooleanGeneric(RequestState block, boolean value) {
        super(block, false);
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }
}
