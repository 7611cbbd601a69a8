package com.sonyericsson.cs.ma3.client.config.dispatch.operation.token;

/**
 * A token of a value expression: the empty value.
 */
public class NullToken extends MarkToken {

    public NullToken(final String type, final String text) {
        super(type, text);
    }
}
