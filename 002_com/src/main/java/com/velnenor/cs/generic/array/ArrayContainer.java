package com.velnenor.cs.generic.array;

/**
 * Container for byte arrays with a length.
 */
class ArrayContainer {
    // Private data

    private byte[] aBytes = null;
    private long aLength = 0;

    /**
     * Container for an array.
     *
     * @param array the array to be stored
     */
    public ArrayContainer(final byte[] array) {
        aBytes = array;
        // The length is fixed at construction and the array is not copied. A null array throws
        // NullPointerException.
        aLength = array.length;
    }

    // Public methods

    /**
     * Get the length of the array.
     *
     * @return the length
     */
    public long length() {
        return aLength;
    }

    /**
     * Get the contents of the array.
     *
     * @return the byte array
     */
    public byte[] contents() {
        return aBytes;
    }

}
