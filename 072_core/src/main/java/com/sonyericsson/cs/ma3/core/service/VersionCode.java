/*
 * Immutable pair of start and end longs. Equality uses both fields, the hash uses start alone, and
 * the text form places two string pieces, decoded once at class load, around the numbers.
 */
package com.sonyericsson.cs.ma3.core.service;

/**
 * Version code made of a start value and an end value.
 */
public class VersionCode {
    public static boolean debugEnabled;
    private final long start;
    private final long end;

    /**
     * Decoded once in the static block below and used only by toString.
     */
    private static final String[] strings;

    static {
        strings = new String[2];
        strings[0] = decode("");
        strings[1] = decode("");
    }

    public VersionCode(long start, long end) {
        this.start = start;
        this.end = end;
    }

    // XOR-decodes an embedded string with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // Differs from ServiceGroup's decode only in testing for exactly one character. The
        // separate step gives the same result as the loop for that case.
        if (chars.length == 1) {
            chars[i] = (char) (chars[i] ^ key(i));
            i++;
        }
        while (i < chars.length) {
            chars[i] = (char) (chars[i] ^ key(i));
            i++;
        }
        return new String(chars).intern();
    }

    private static int key(int index) {
        // Example: index 3 gives key 48, and index 8 gives 8 % 5 = 3 and the same key.
        switch (index % 5) {
        case 0:
            return 62;
        case 1:
            return 91;
        case 2:
            return 89;
        case 3:
            return 48;
        default:
            return 116;
        }
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public int hashCode() {
        // Objects that are equal always share start, so hashing start alone agrees with equals.
        // Versions with the same start but different ends, such as (1, 2) and (1, 5), share a hash
        // code.
        return new Long(start).hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof VersionCode) {
            VersionCode otherVersion = (VersionCode) other;
            // Both fields must match, so (1, 2) and (2, 1) are not equal.
            return otherVersion.end == end && otherVersion.start == start;
        }
        return false;
    }

    @Override
    public String toString() {
        // Output order is strings[1], start, strings[0], end.
        return strings[1] + start + strings[0] + end;
    }
}
