package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The e-mail address a user registers with.
 */
public class Email {

    private final String text;

    public Email(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
