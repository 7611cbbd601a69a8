package com.velnenor.cs.generic.math;

public final class MathUtils {

    private MathUtils() {
        // Prevent instantiation
    }

    /**
     * Rounds up a value to compliant to a specified boundary. I.e if a boundary if of 256 and the value 257 is
     * provided it will be rounded up to 512 while 256 will still be 256.
     * 
     * @param value
     *            the value to round up if necessary to equal or greater than boundary.
     * @param boundary
     *            the boundary that the value must comply to
     * 
     * @return the boundary compliant value
     */
    public static long roundUpToBoundary(long value, int boundary) {
        long adjusted = value;
        // For negative values the remainder is negative, so they come back unchanged: -300 with
        // boundary 256 stays -300. A boundary of 0 throws ArithmeticException.
        long remainder = (value % boundary);
        if (remainder > 0) {
            adjusted = value + (boundary - remainder);
        }
        return adjusted;
    }
}
