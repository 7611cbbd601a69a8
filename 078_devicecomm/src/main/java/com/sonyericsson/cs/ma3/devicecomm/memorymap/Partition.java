package com.sonyericsson.cs.ma3.devicecomm.memorymap;

/**
 * The Partition class holds information about a partition, that is, a
 * sequential range of points on a flash device.  It can be split into
 * a set of Blocks.
 *
 */
public class Partition extends Range {

    /** Texts used in error messages. */
    private static final String[] strings;

    static {
        final String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    /** Blocks that the partition have been divided into. */
    private Block[] blocks;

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
                    key = 84;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 122;
                    break;
                default:
                    key = 44;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Default constructor.
     *
     * @param s start address
     * @param l length of range
     */
    public Partition(final long s, final long l) {
        super(s, l);
    }

    /**
     * Split the partition into blocks of the defined size. If the partition is
     * already split, nothing is done.
     *
     * @param size the block size in bytes
     * @throws RangeException if length is not evenly dividable by size
     */
    public void split(final int size) throws RangeException {
        if (blocks != null) {
            return;
        }
        if ((length % size) != 0) {
            throw new RangeException(strings[1] + Long.toHexString(length) + strings[0]
                    + Integer.toHexString(size));
        }
        blocks = new Block[(int) (length / size)];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new Block();
            blocks[i].setStart(start + (i * size));
            blocks[i].setEnd(start + ((i + 1) * size) - 1);
        }
    }

    /**
     * Return the blocks that this partition has been divided into. If the partition
     * wasn't split, this will return null.
     *
     * @return the blocks this partition has been divided into, always
     *         in ascending order.
     */
    public Block[] getBlocks() {
        return blocks;
    }

    /**
     * Indicate if any of the blocks in this partition have any corresponding
     * extents.
     *
     * @return true if any block of the partition has extents
     */
    public boolean hasMappedBlocks() {
        if (blocks == null) {
            return false;
        }
        final Block[] blocks = getBlocks();
        for (int i = 0; i < blocks.length; i++) {
            if (blocks[i].hasExtents()) {
                return true;
            }
        }
        return false;
    }
}
