package com.sonyericsson.cs.generic.progress;

/**
 * The units of work that progress monitors count transfers in: one unit per kilobyte, as {@link WorkTracker}
 * reports them.
 */
public final class ProgressUnits {

    private ProgressUnits() {
    }

    /**
     * @param bytes a number of bytes
     * @return the units of work for them
     */
    public static int toWorkUnits(long bytes) {
        return WorkTracker.bytesToKilobytes(bytes);
    }
}
