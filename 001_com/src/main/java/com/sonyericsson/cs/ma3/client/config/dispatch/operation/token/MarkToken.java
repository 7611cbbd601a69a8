package com.sonyericsson.cs.ma3.client.config.dispatch.operation.token;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

/**
 * A token of a value expression that the expression parser consumes while it builds the tree; it has no value of its own.
 */
public abstract class MarkToken extends Node {

    protected MarkToken(final String type, final String text) {
        super(type, text);
    }

    @Override
    public ArgumentValue resolveAlt() throws ParseException2 {
        throw new ParseException2(getLabel(), 1);
    }

    @Override
    public ArgumentValue resolve() throws ParseException2 {
        throw new ParseException2(getLabel(), 1);
    }
}
