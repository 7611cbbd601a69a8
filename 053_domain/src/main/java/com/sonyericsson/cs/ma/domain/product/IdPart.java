package com.sonyericsson.cs.ma.domain.product;

import com.sonyericsson.cs.ma.domain.device.SerialNumber;

/**
 * The serial number part of a device id.
 */
final class IdPart implements SerialNumber {

    private final String aValue;

    IdPart(final String value) {
        aValue = value;
    }

    @Override
    public String toExternalString() {
        return aValue;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof IdPart && aValue.equals(((IdPart) obj).aValue);
    }

    @Override
    public int hashCode() {
        return aValue.hashCode();
    }

    @Override
    public String toString() {
        return aValue;
    }

    /**
     * Computes the Luhn check digit of the digits in the given radix (10 for an IMEI, 16 for a
     * MEID).
     */
    static char checkDigit(final String digits, final int radix) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = Character.digit(digits.charAt(digits.length() - 1 - i), radix);
            if (i % 2 == 0) {
                d *= 2;
                if (d >= radix) {
                    d -= radix - 1;
                }
            }
            sum += d;
        }
        return Character.toUpperCase(Character.forDigit((radix - sum % radix) % radix, radix));
    }
}
