/*
 * Response carrying one string value, with the child callbacks passed through to the Response
 * constructor.
 */
package com.sonyericsson.cs.ma3.client.config;

public class StringResult extends Response {

    private String text;

    public StringResult(String text, Callback[] children) {
        super(children);
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
