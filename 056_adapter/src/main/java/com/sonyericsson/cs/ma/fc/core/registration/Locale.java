package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The locale chosen in a registration form.
 */
public class Locale {

    private final String value;

    public Locale(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
