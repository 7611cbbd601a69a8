/*
 * Immutable pair of enabled and visible flags, both fixed at construction and read back through
 * getters.
 */
package com.sonyericsson.cs.ma.fc.core.device;

public class Flags {

    private final boolean enabled;
    private final boolean visible;

    public Flags(boolean enabled, boolean visible) {
        this.enabled = enabled;
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

}
