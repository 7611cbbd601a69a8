package com.sonyericsson.cs.ma.fc.core.registration;

/**
 * The region chosen in a registration form.
 */
public class Region {

    private final String value;

    public Region(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
