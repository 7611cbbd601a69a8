package com.sonyericsson.cs.ma3.devicecomm.memorymap;

/** Thrown when a range does not fit: an extent ends before it starts, or a length is not a multiple of the block size. */
public class RangeException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message what went wrong
     */
    public RangeException(final String message) {
        super(message);
    }
}
