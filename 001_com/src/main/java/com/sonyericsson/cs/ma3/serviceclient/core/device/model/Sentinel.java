package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

/**
 * A named marker object shared by all devices.
 */
final class Sentinel {

    private final String name;

    Sentinel(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
