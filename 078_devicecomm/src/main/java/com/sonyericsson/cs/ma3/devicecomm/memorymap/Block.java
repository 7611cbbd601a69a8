package com.sonyericsson.cs.ma3.devicecomm.memorymap;

import java.util.Arrays;
import java.util.Vector;

/**
 * The Block class holds information about a block, that is, a
 * sequential range of points on a flash device.
 *
 */
public class Block {
    
    /** Texts used in error messages. */
    private static final String[] strings;
    
    /** The start address. */
    private long start = -1;

    /** The end address. */
    private long end = -1;

    /** The pieces of data to be stored in the range. */
    private Vector<Extent> extents;

    /**
     * @return the start address of the block
     */
    public long getStart() {
        return start;
    }

    /**
     * @param s the start address to set
     */
    public void setStart(final long s) {
        start = s;
    }

    /**
     * @return the end address of the block
     */
    public long getEnd() {
        return end;
    }

    /**
     * @param e the end address to set
     */
    public void setEnd(final long e) {
        end = e;
    }

    /**
     * Add an extent to the block.
     *
     * @param e the extent to add
     * @throws RangeException if extent start > extent end
     */
    public void addExtent(final Extent e) throws RangeException {
        if (e.getStart() > e.getEnd()) {
            throw new RangeException(strings[0]
                    + Long.toHexString(e.getStart()) + strings[1] + Long.toHexString(e.getEnd()));
        }
        if (extents == null) {
            extents = new Vector<Extent>();
        }
        extents.add(e);
    }

    /**
     * Get the size of the block, measured in bytes.
     *
     * @return the block size
     */
    public int getSize() {
        return (int) ((end - start) + 1);
    }

    /**
     * Get all the extents in the block.
     *
     * @return an array of all attached extents,
     *         in ascending order.
     */
    public Extent[] getExtents() {
        final Extent[] exts = new Extent[extents.size()];
        extents.toArray(exts);
        Arrays.sort(exts);
        return exts;
    }

    /**
     * Indicate if any extents have been associated with the block.
     *
     * @return true if the block has extents
     */
    public boolean hasExtents() {
        if (extents != null) {
            return true;
        }
        return false;
    }
    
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
     * @param text the encoded text
     * @return the decoded text
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
