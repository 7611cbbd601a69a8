package com.sonyericsson.cs.ma.engine.data.value;

import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;

/**
 * A value the script session reads for a key, with the request block it was read in; an error value holds no data.
 */
public class GenericValue {

    private final RequestState block;
    private final boolean error;

    public GenericValue(RequestState block, boolean error) {
        this.block = block;
        this.error = error;
    }

    public boolean hasError() {
        return this.error;
    }

    public RequestState getBlock() {
        return this.block;
    }

    public boolean isNull() {
        return false;
    }

    public byte[] getBinary() throws ValueAccessException {
        throw new ValueAccessException(getClass().getName());
    }
}
