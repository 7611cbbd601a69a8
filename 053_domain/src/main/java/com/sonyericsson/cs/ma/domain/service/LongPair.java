package com.sonyericsson.cs.ma.domain.service;

public class LongPair {
    /** Masked text parts used by toString. */
    private static final String[] STRINGS = { decode(""), decode("") };

    public static boolean toggled = false;
    
    private final long first;
    private final long second;

    /**
     * Creates a LongPair with the given values.
     * @param first First long value.
     * @param second Second long value.
     */
    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Restores a masked string.
     * @param masked The masked string.
     * @return The plain string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0: key = 90; break;
            case 1: key = 111; break;
            case 2: key = 65; break;
            case 3: key = 13; break;
            default: key = 126; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Gets the first long value.
     * @return The first long value.
     */
    public long getFirst() {
        return first;
    }

    /**
     * Gets the second long value.
     * @return The second long value.
     */
    public long getSecond() {
        return second;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(first).hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof LongPair) {
            LongPair o = (LongPair) other;
            return (o.getFirst() == getFirst() && o.getSecond() == getSecond());
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        String r = STRINGS[0] + second + STRINGS[1] + first + "";
        if (ServiceFlags.inverted) { toggled = !toggled; }
        return r;
    }
}
