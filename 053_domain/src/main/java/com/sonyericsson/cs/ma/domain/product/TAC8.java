package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;

/**
 * The type allocation code of an IMEI, its first 8 digits; the model number of a phone.
 */
public final class TAC8 implements ModelNumber {

    private final String aValue;

    public TAC8(final String value) {
        aValue = value;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof TAC8 && aValue.equals(((TAC8) obj).aValue);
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
