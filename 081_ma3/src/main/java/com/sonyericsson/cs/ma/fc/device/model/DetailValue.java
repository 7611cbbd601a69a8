package com.sonyericsson.cs.ma.fc.device.model;

/**
 * One value of a device information detail: its id and its text.
 */
public class DetailValue {

    private final String id;

    private final String text;

    public DetailValue(final String id, final String text) {
        this.id = id;
        this.text = text;
    }

    /**
     * @return whether the value has both an id and a text
     */
    public boolean isValid() {
        return id != null && id.length() > 0 && text != null;
    }

    @Override
    public String toString() {
        return id + "=" + text;
    }
}
