package com.sonyericsson.cs.ma3.devicecomm.memorymap;

/**
 * The Extent class is used to store information about a piece
 * of data that will be stored into flash.
 *
 */
public class Extent implements Comparable <Extent> {

    /** The start address. */
    private long start = -1;
    /** The end address. */
    private long end = -1;
    /** The size of the extent. */
    private int size;

    /**
     * Default constructor.
     * @param s start address
     * @param e end address
     */
    public Extent(final long s, final long e) {
        start = s;
        end = e;
        size = (int) ((end - start) + 1);
    }


    /**
     * @return the start
     */
    public long getStart() {
        return start;
    }

    /**
     * @return the end
     */
    public long getEnd() {
        return end;
    }

    /**
     * @return the size
     */
    public int getSize() {
        return size;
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
    public int compareTo(final Extent o) {
        final Extent e = (Extent) o;
        if (e.getStart() > start) {
            return -1;
        } else if (e.getStart() < start) {
            return 1;
        } else {
            return 0;
        }
    }
}
