package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.ModelNumber;

/**
 * The manufacturer code of a MEID, its first 8 hex digits; the model number of a CDMA device.
 */
public final class ManufacturerCode implements ModelNumber {

    private final String aValue;

    public ManufacturerCode(final String value) {
        aValue = value;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ManufacturerCode && aValue.equals(((ManufacturerCode) obj).aValue);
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
