package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The zip code of a registered user's address.
 */
public class ZipCode {

    private final String text;

    public ZipCode(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
