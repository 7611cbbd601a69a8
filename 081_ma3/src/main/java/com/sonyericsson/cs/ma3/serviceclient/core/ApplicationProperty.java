package com.sonyericsson.cs.ma3.serviceclient.core;

/**
 * A property of the client that the services read: its key (what {@link #toString()} gives) and its default value.
 */
public enum ApplicationProperty {

    /** Whether a software update may switch the USB link to high speed (read by the update logic under this key). */
    APPLICATION_PROPERTY_USE_USB_HIGH_SPEED("isHighSpeedEnabled", "false");

    private final String key;

    private final String value;

    private ApplicationProperty(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * @return the default value of the property
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key;
    }
}
