package com.sonyericsson.cs.ma3.client.config.dispatch.operation.token;

/**
 * A token of a value expression: a symbol the value expressions do not allow (the parser refuses it where it stands).
 */
public class SymbolListToken extends MarkToken {

    public SymbolListToken(final String type, final String text) {
        super(type, text);
    }
}
