/*
 * Holds the text of a password as given, unchecked; UserRegistration returns it.
 */
package com.sonyericsson.cs.ma.fc.core.registration;

public class Password {

    private final String text;

    public Password(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
