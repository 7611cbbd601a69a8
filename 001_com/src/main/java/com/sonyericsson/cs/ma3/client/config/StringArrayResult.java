/*
 * Response carrying an array of strings, kept as given, along with the child callbacks for the
 * base class.
 */
package com.sonyericsson.cs.ma3.client.config;

public class StringArrayResult extends Response {

    private String[] texts;

    public StringArrayResult(String[] texts, Callback[] children) {
        super(children);
        this.texts = texts;
    }

    public String[] getTexts() {
        return texts;
    }
}
