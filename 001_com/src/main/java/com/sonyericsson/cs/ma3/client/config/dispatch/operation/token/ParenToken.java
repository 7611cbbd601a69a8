package com.sonyericsson.cs.ma3.client.config.dispatch.operation.token;

/**
 * A token of a value expression: the opening (or closing) mark of a group.
 */
public class ParenToken extends MarkToken {

    public ParenToken(final String type, final String text) {
        super(type, text);
    }
}
