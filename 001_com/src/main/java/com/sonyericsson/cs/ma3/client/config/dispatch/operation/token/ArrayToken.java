package com.sonyericsson.cs.ma3.client.config.dispatch.operation.token;

/**
 * A token of a value expression: the opening (or closing) mark of an array literal.
 */
public class ArrayToken extends MarkToken {

    public ArrayToken(final String type, final String text) {
        super(type, text);
    }
}
