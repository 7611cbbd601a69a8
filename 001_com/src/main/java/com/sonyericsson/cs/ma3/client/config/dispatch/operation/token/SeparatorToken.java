package com.sonyericsson.cs.ma3.client.config.dispatch.operation.token;

/**
 * A token of a value expression: the mark between the members of a group.
 */
public class SeparatorToken extends MarkToken {

    public SeparatorToken(final String type, final String text) {
        super(type, text);
    }
}
