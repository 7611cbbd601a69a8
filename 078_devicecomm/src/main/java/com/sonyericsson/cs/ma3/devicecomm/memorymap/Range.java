package com.sonyericsson.cs.ma3.devicecomm.memorymap;

/**
 * This class contains information describing a range of memory.
 *
 */
public class Range implements Comparable <Range> {

    /** The start address of the block. */
    protected long start;

    /** The length of the block. */
    protected long length;

    /** Public flag shared by the memory map classes. */
    public static int guardFlag;

    /** The strings used in this class. */
    private static final String[] strings;

    static {
        final String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /**
     * Decode an obfuscated text.
     *
     * @param text
     *            the encoded text
     * @return the decoded text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 81;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Default constructor.
     *
     * @param s
     *            start address
     * @param l
     *            length of range
     */
    public Range(final long s, final long l) {
        start = s;
        length = l;
    }

    /**
     * @return the start address
     */
    public long getStart() {
        return start;
    }

    /**
     * @param s
     *            the start address to set
     */
    public void setStart(final long s) {
        start = s;
    }

    /**
     * @return the length of range
     */
    public long getLength() {
        return length;
    }

    /**
     * @param l
     *            the length of range to set
     */
    public void setLength(final long l) {
        length = l;
    }

    /**
     * Indicate if the given range overlaps with this one.
     *
     * @param r
     *            the range to test
     * @return true if the ranges overlap
     */
    public boolean overlaps(final Range r) {
        if (r.start >= start) {
            if (r.start <= (start + length - 1)) {
                return true;
            }
            return false;
        }
        if ((r.start + r.length - 1) <= (start + length - 1)) {
            if ((r.start + r.length - 1) >= start) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Compares this object with the specified object for order. Returns a
     * negative integer, zero, or a positive integer as this object is less
     * than, equal to, or greater then the specified object.
     *
     * @param o the object to be compared with this object
     * @return a negative value if this object is less than the specified object, <br>
     *         a zero value if the objects ar equal and <br>
     *         a positive value if this object is greater than the specified object.
     */
    @Override
    public int compareTo(final Range o) {
        final Range r = (Range) o;
        if (r.getStart() > start) {
            return -1;
        } else if (r.getStart() < start) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return strings[1] + Long.toHexString(start) + strings[0] + Long.toHexString(length);
    }
}
