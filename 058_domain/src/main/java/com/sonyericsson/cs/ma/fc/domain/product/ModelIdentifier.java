/*
 * Wraps a device-reported model identifier as a value compared by its text, so it can serve as a
 * lookup key, as in ProductInfo.findByModelIdentifier.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

/**
 * The model identifier a device reports for its product.
 */
public final class ModelIdentifier {

    private final String aValue;

    public ModelIdentifier(final String value) {
        aValue = value;
    }

    public String getValue() {
        return aValue;
    }

    @Override
    public boolean equals(final Object obj) {
        // A null argument gives false through instanceof, but a null wrapped string throws.
        return obj instanceof ModelIdentifier && aValue.equals(((ModelIdentifier) obj).aValue);
    }

    @Override
    public int hashCode() {
        return aValue.hashCode();
    }

    @Override
    public String toString() {
        return aValue;
    }
}
