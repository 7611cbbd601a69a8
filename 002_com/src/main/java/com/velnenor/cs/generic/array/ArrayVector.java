package com.velnenor.cs.generic.array;

import java.util.Vector;

/**
 * A vector always containing pure arrays as elements, with length attributes.
 */
public class ArrayVector extends Vector<ArrayContainer> {
    /** Required by super-class */
    private static final long serialVersionUID = 1L;

    // Private data

    /** Total length of all added arrays */
    private long aSize = 0;

    /**
     * Constructor for ArrayVector.
     *
     * @param initialCapacity Amount of elements to allocate for vector
     */
    public ArrayVector(final int initialCapacity) {
        super(initialCapacity);
    }

    // Public methods

    /**
     * Add an element to the vector.
     *
     * @param array Array to be stored as element in vector
     */
    public void addArray(final byte[] array) {
        ArrayContainer aVector = new ArrayContainer(array);
        addElement(aVector);
        // aSize counts only arrays added through addArray. Elements added or removed through
        // inherited Vector methods leave it unchanged.
        aSize += aVector.length();
    }

    /**
     * Gets the array for the given index.
     *
     * @param anIndex Index to get array from
     * @return the array at the given index
     */
    public byte[] arrayAt(final long anIndex) {
        // Calls the default access of ArrayVector that gives the full ArrayContainer object
        return elementAt((int) anIndex).contents();

    }

    /**
     * Get the length of array at given index.
     *
     * @param anIndex Index to get array from
     * @return the length of array
     */
    public long getIndexLength(final long anIndex) {
        return arrayAt(anIndex).length;
    }

    /**
     * Get the index from a offset of all added arrays.
     *
     * @param anOffset Offset of all added arrays in vector
     * @return the correct index, or -1 if the offset is not within the added arrays
     */
    public long getIndexFromOffset(final long anOffset) {
        // An offset equal to aSize passes this check, but the loop then returns -1.
        if (anOffset > aSize) {
            return -1;
        }

        long currentOffset = 0;

        // Loop through the indexes
        for (long i = 0; i < size(); i++) {
            // Add indexLength to offset
            currentOffset += getIndexLength(i);

            // The strict comparison puts a boundary offset in the next array. For example, with
            // lengths 4 and 6, offset 3 gives 0, offset 4 gives 1 and offset 10 gives -1.
            if (currentOffset > anOffset) {
                return i;
            }
        }

        // The offset is beyond the last added array
        return -1;
    }

    /**
     * Gets the offset for the given index
     * eg. if index=2 and index(0) containts 4 bytes and index(1) 6 bytes,
     * the index offset will be 10, (index(2) would be at the 10. byte).
     *
     * @param anIndex Index to calculate offset for
     * @return the offset of given index
     */
    public long getOffsetFromIndex(final long anIndex) {
        // An index equal to size() is allowed and returns the total length. For example, with
        // lengths 4 and 6, index 2 gives 10. A negative index gives 0.
        if (anIndex > size()) {
            return -1;
        }

        long currentOffset = 0;

        // Loop through the indexes
        for (long i = 0; i < anIndex; i++) {
            // Add indexLength to offset
            currentOffset += getIndexLength(i);
        }

        return currentOffset;
    }

}
