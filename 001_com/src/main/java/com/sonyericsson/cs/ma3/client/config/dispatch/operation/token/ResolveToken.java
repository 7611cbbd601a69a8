package com.sonyericsson.cs.ma3.client.config.dispatch.operation.token;

/**
 * A token of a value expression: the opening (or closing) mark of an index.
 */
public class ResolveToken extends MarkToken {

    public ResolveToken(final String type, final String text) {
        super(type, text);
    }
}
