package com.sonyericsson.cs.ma.tess.api.device;

/**
 * The color of a device, by its name. Services compare it with a color name.
 */
public final class Color {

    private final String aName;

    public Color(final String name) {
        aName = name;
    }

    /**
     * Equal to a Color of the same name, or to the name itself.
     */
    @Override
    public boolean equals(final Object other) {
        if (other instanceof Color) {
            return aName.equals(((Color) other).aName);
        }
        return aName.equals(other);
    }

    @Override
    public int hashCode() {
        return aName.hashCode();
    }

    @Override
    public String toString() {
        return aName;
    }
}
