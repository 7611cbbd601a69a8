package com.sonyericsson.cs.ma3.common.data.ng;

/**
 *  A ResourceVariant defines the variant information of a resource.
 *  A null variant is treated as an empty string.
 *
 */
public class ResourceVariant {
    /**
     * Starts as empty so that toString never returns null, even after a null argument.
     */
    private String aVariant = "";

    /**
     * Creates the ResourceVariant based on its String format.
     */
    public ResourceVariant(final String variant) {
        if (variant != null) {
            aVariant = variant;
        }
    }

    @Override
    public String toString() {
        return aVariant;
    }

}
