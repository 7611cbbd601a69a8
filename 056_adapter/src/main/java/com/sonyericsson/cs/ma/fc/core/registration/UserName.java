package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The user name a user registers with.
 */
public class UserName {

    private final String text;

    public UserName(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
