/*
 * Wraps a String array read for a key as a non-error value; isNull stays false even when the array
 * is null.
 */
package com.sonyericsson.cs.ma.engine.data.value;

import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;

/**
 * A value of type String[].
 */
public class StringArrayGeneric extends GenericValue {

    private final String[] value;

    public StringArrayGeneric(RequestState block, String[] value) {
        super(block, false);
        this.value = value;
    }

    public String[] getValue() {
        return this.value;
    }
}
