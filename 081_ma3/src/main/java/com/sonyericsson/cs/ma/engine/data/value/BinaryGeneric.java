/*
 * Wraps a byte array read for a key, always as a non-error value; a null array marks absent data.
 */
package com.sonyericsson.cs.ma.engine.data.value;

import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;

/**
 * A binary value; null when the data is absent.
 */
public class BinaryGeneric extends GenericValue {

    private final byte[] value;

    public BinaryGeneric(RequestState block, byte[] value) {
        super(block, false);
        this.value = value;
    }

    public byte[] getValue() {
        return this.value;
    }

    @Override
    public boolean isNull() {
        return this.value == null;
    }

    /**
     * Overrides the base getBinary, which throws, and returns the held array, which may be null.
     */
    @Override
    public byte[] getBinary() {
        return this.value;
    }
}
