package com.sonyericsson.cs.generic.util;

/**
 * Helpers for arrays of strings.
 */
public final class StringArrays {

    private StringArrays() {
    }

    /**
     * @param values the strings, e.g. the items of a split list
     * @return a new array of the same strings without their leading and trailing white space
     */
    public static String[] normalize(String[] values) {
        String[] normalized = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            normalized[i] = values[i].trim();
        }
        return normalized;
    }
}
