package com.sonyericsson.cs.ma.engine.data.value;

/**
 * The type names a caller asks the session to read a value as.
 */
public final class GenericTypes {

    public static final String STRING_ARRAY_TYPE = "stringArray";

    public static final String BINARY_TYPE = "binary";

    private GenericTypes() {
    }

    /**
     * Splits a comma separated list into its trimmed items.
     */
    public static String[] splitList(String list) {
        String[] items = list.split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }
}
