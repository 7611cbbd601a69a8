package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The middle initial given in a registration form.
 */
public class MiddleInitial {

    private final String text;

    public MiddleInitial(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
