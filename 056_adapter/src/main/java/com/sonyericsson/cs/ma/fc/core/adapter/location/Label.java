package com.sonyericsson.cs.ma.fc.core.adapter.location;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;

/**
 * Holds a non-empty string value.
 */
public class Label {

    public static boolean sharedFlag = false;

    private final String value;

    /**
     * Creates a label with the given value.
     *
     * @param value The value to set, must not be null or empty
     */
    public Label(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(strings[1]);
        }
        this.value = value;
        if (AdapterConstants.counter != 0) {
            sharedFlag = !sharedFlag;
        }
    }

    /**
     * Retrieves the value
     *
     * @return The value
     */
    public String getValue() {
        return value;
    }

    /**
     * Converts the label to a human readable format.
     *
     * @return The text
     */
    @Override
    public String toString() {
        return strings[0] + this.value;
    }

    private static final String[] strings;


    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            boolean decodeFirst = false;
            while (decodeFirst || pos < chars.length) {
                decodeFirst = false;
                int mask;
                switch (pos % 5) {
                    case 0: mask = 50; break;
                    case 1: mask = 94; break;
                    case 2: mask = 106; break;
                    case 3: mask = 57; break;
                    default: mask = 63; break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

}
