/*
 * Wraps a product's sales name as a value. Equality and hash code go by the string, and toString
 * returns it unchanged.
 */
package com.sonyericsson.cs.ma.fc.domain.product;

/**
 * A name a product is sold under.
 */
public final class MarketName {

    private final String aValue;

    public MarketName(final String value) {
        aValue = value;
    }

    public String getName() {
        return aValue;
    }

    @Override
    public boolean equals(final Object obj) {
        // The wrapped string must not be null, or this throws.
        return obj instanceof MarketName && aValue.equals(((MarketName) obj).aValue);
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
