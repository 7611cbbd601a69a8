/*
 * Wraps a package name string that is never null. Construction rejects null with an
 * IllegalArgumentException carrying a stored message, and toString puts a second stored text in
 * front of the value.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.update;

public class PackageName {

    private final String value;

    /**
     * Built once when the class loads: index 0 is the null-rejection message and index 1 is the
     * toString prefix.
     */
    private static final String[] strings;

    static {
        strings = new String[]{
                decode(""),
                decode(""),
        };
    }

    public PackageName(final String value) {
        // Only null is rejected, so an empty string is accepted and stored.
        if (value == null) {
            throw new IllegalArgumentException(strings[0]);
        }

        this.value = value;
    }

    // XOR-decodes an embedded string with a five-value key cycle
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int l = 0; l < chars.length; l++) {
            final int key;
            switch (l % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[l] = (char) (chars[l] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Never returns null, because the constructor refuses it.
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return strings[1] + value;
    }
}
