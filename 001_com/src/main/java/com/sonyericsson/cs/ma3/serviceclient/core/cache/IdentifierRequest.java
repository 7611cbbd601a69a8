package com.sonyericsson.cs.ma3.serviceclient.core.cache;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;

/**
 * Thrown when a script needs an identifier (of a device, a card, a user ...) before it can go on;
 * carries the identifier that was asked for or found.
 */
public class IdentifierRequest extends Exception {
    private static final long serialVersionUID = 1L;

    protected DataIdentifier identifier;

    public IdentifierRequest(DataIdentifier identifier) {
        super(String.valueOf(identifier));
        this.identifier = identifier;
    }

    public DataIdentifier getIdentifier() {
        return identifier;
    }
}
