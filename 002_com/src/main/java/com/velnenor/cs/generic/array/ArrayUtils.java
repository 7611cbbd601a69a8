package com.velnenor.cs.generic.array;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility class which provides array related functionality.
 */
public final class ArrayUtils {

    /** Compare two arrays: result when arrays are equal. */
    public static final int COMPARE_EQUAL = 0;
    /** Compare two arrays: result when arrays are not equal. */
    public static final int COMPARE_NOTEQUAL = 1;
    /** Compare two arrays: result when error occurred during compare. */
    public static final int COMPARE_ERROR = 2;

    /**
     * Simple default constructor that hides the implicit default constructor.
     */
    private ArrayUtils() {
    }

    /**
     * Check if a value is in a long array.
     *
     * @param array
     *            Array to search in
     * @param value
     *            The value to search for
     * @return True if the value is in the array
     */
    public static boolean isInArray(final long[] array, final long value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if a string is in an array.
     *
     * @param array
     *            Array of strings to check
     * @param value
     *            Value Value to search for
     * @return TRUE if found in the array
     */
    public static boolean isInArray(final String[] array, final String value) {
        for (int i = 0; i < array.length; i++) {
            String tStr = array[i];
            // A null element throws NullPointerException. A null value never matches a non-null
            // element.
            if (tStr.equals(value)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if a value is in a int array.
     *
     * @param array
     *            Array to search in
     * @param value
     *            The value to search for
     * @return True if the value is in the array
     */
    public static boolean isInArray(final int[] array, final int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return true;
            }
        }

        return false;
    }

    /**
     * Check if two sets contains the same elements.
     *
     * @param arrayA
     *            Array A
     * @param arrayB
     *            Array B
     * @return TRUE if array A and B contains the same values
     */
    public static boolean isSameSet(final Object[] arrayA, final Object[] arrayB) {

        // If the number of elements are not the same then we know the values (duplicates are not allowed).
        if (arrayA.length != arrayB.length) {
            // Comparing lengths first only works when neither array holds duplicates. For example,
            // {1,1,2} and {1,2,2} have the same length and collapse to the same set, so the result
            // is true.
            return false;
        }

        Set<Object> setA = new HashSet<Object>();
        Set<Object> setB = new HashSet<Object>();

        // With equal lengths and no duplicates, checking containment one way is enough to prove
        // the sets are equal. Null arrays are not checked here and throw.
        setA.addAll(Arrays.asList(arrayA));
        setB.addAll(Arrays.asList(arrayB));

        // Return TRUE if the sets contain the same data
        return setA.containsAll(setB);
    }

    /**
     * Check if two sets contains the same elements.
     *
     * @param arrayA
     *            Array A
     * @param arrayB
     *            Array B
     * @return TRUE if array A and B contains the same values
     */
    public static boolean isSameSet(final long[] arrayA, final long[] arrayB) {
        // A null argument gives false instead of throwing, unlike the Object[] overload.
        if (arrayA == null || arrayB == null) {
            return false;
        }

        // If the number of elements are not the same then we know the values (duplicates are not allowed).
        if (arrayA.length != arrayB.length) {
            return false;
        }

        // The values are boxed so that the Object[] overload can compare them by Long.equals in a
        // HashSet.
        Long[] tArrayA = new Long[arrayA.length];
        Long[] tArrayB = new Long[arrayB.length];

        for (int i = 0; i < tArrayA.length; i++) {
            tArrayA[i] = arrayA[i];
        }
        for (int i = 0; i < tArrayB.length; i++) {
            tArrayB[i] = arrayB[i];
        }

        return isSameSet(tArrayA, tArrayB);
    }

    /**
     * Check if the first array contains all values in the second array.
     *
     * @param arrayA
     *            Array A
     * @param arrayB
     *            Array B
     * @return TRUE if array A contains all values of array B
     */
    public static boolean containsAll(final long[] arrayA, final long[] arrayB) {
        // A null argument gives false, even when the other array is empty.
        if (arrayA == null || arrayB == null) {
            return false;
        }

        Long[] tArrayA = new Long[arrayA.length];
        Long[] tArrayB = new Long[arrayB.length];

        for (int i = 0; i < tArrayA.length; i++) {
            tArrayA[i] = arrayA[i];
        }
        for (int i = 0; i < tArrayB.length; i++) {
            tArrayB[i] = arrayB[i];
        }

        return containsAll(tArrayA, tArrayB);
    }

    /**
     * Check if the first array contains all values in the second array.
     *
     * @param arrayA
     *            Array A
     * @param arrayB
     *            Array B
     * @return TRUE if array A contains all values of array B
     */
    public static boolean containsAll(final Object[] arrayA, final Object[] arrayB) {
        // Duplicates and order are ignored. An empty arrayB always gives true.
        Set<Object> setA = new HashSet<Object>();
        Set<Object> setB = new HashSet<Object>();

        setA.addAll(Arrays.asList(arrayA));
        setB.addAll(Arrays.asList(arrayB));

        // Return TRUE if the first set contains the second set
        return setA.containsAll(setB);
    }

    /**
     * Return a new array containing elements from arrayA and then arrayB.
     *
     * @param arrayA
     *            first array
     * @param arrayB
     *            second array
     *
     * @return one array containing elements from first the first and then the second array
     */
    public static long[] concatenateLongArrays(final long[] arrayA, final long[] arrayB) {
        // Make shortcut if one of the arrays have 0 elements.
        if (arrayA.length == 0) {
            // The shortcut returns the other input itself, not a copy, so the caller shares that
            // array. A null argument throws.
            return arrayB;
        } else if (arrayB.length == 0) {
            return arrayA;
        }

        // If the combined length exceeds the int range, the sum wraps negative and allocation
        // throws NegativeArraySizeException.
        long[] newArray = new long[arrayA.length + arrayB.length];

        System.arraycopy(arrayA, 0, newArray, 0, arrayA.length);
        System.arraycopy(arrayB, 0, newArray, arrayA.length, arrayB.length);

        return newArray;
    }

    /**
     * Create an array from a collection.
     *
     * @param collection
     *            the collection containing values
     * @return array with contents from collection
     */
    public static long[] getLongArrayFromCollection(final Collection<Long> collection) {
        long[] array = new long[collection.size()];

        int count = 0;
        for (Long value : collection) {
            // A null element throws NullPointerException on unboxing. The collection must not
            // change between size() and the loop.
            array[count] = value;
            count++;
        }

        return array;
    }

    /**
     * Add to an array to a collection.
     *
     * @param collection
     *            the collection to add values to
     * @param array
     *            the contents to add to collection
     */
    public static void addLongArrayToCollection(final Collection<Long> collection, final long[] array) {
        for (int i = 0; i < array.length; i++) {
            collection.add(array[i]);
        }
    }

    /**
     * Create an Boolean array from a collection.
     *
     * @param collection
     *            the collection containing values
     * @return array with contents from collection
     */
    public static boolean[] getBooleanArrayFromCollection(final Collection<Boolean> collection) {
        boolean[] array = new boolean[collection.size()];

        int count = 0;
        for (Boolean value : collection) {
            // A null element throws NullPointerException on unboxing.
            array[count] = value;
            count++;
        }

        return array;
    }

    /**
     * Return a new byte array containing elements from arrayA and then arrayB.
     *
     * @param arrayA
     *            first array
     * @param arrayB
     *            second array
     *
     * @return one array containing elements from first the first and then the second array. If one of the arrays is null, a copy of the
     *         non-null argument is returned. If both are null, null is returned.
     */
    public static byte[] concatenateByteArrays(final byte[] arrayA, final byte[] arrayB) {
        byte[] newArray = null;

        // A null byte[] array is not processed.
        if (arrayA == null && arrayB != null) {

            // Every non-null result is a new array, unlike concatenateLongArrays. Both inputs null
            // gives null.
            newArray = new byte[arrayB.length];
            System.arraycopy(arrayB, 0, newArray, 0, arrayB.length);

        } else if (arrayA != null && arrayB == null) {

            newArray = new byte[arrayA.length];
            System.arraycopy(arrayA, 0, newArray, 0, arrayA.length);

        } else if (arrayA != null && arrayB != null) {

            newArray = new byte[arrayA.length + arrayB.length];
            System.arraycopy(arrayA, 0, newArray, 0, arrayA.length);
            System.arraycopy(arrayB, 0, newArray, arrayA.length, arrayB.length);

        }

        return newArray;
    }

    /**
     * Compare two byte arrays.
     *
     * @param arrayA
     *            the first array to compare
     * @param arrayB
     *            the second array to compare
     *
     * @return 0 if arrays are equal, 1 if not equal, 2 if error
     */
    public static int compareByteArrays(final byte[] arrayA, final byte[] arrayB) {
        if (arrayA == null || arrayB == null) {
            return COMPARE_ERROR;
        }

        // Different lengths are reported as COMPARE_NOTEQUAL. For example, {1}
        // and {1,2} give 1.
        if (arrayA.length != arrayB.length) {
            return COMPARE_NOTEQUAL;
        }

        for (int i = 0; i < arrayA.length; i++) {
            if (arrayA[i] != arrayB[i]) {
                return COMPARE_NOTEQUAL;
            }
        }

        return COMPARE_EQUAL;
    }

    /**
     * Makes a copy of input byte-array. If input is null, then null is returned.
     *
     * @param array
     *            input array
     *
     * @return a copy of the input array, or null if input is null
     */
    public static byte[] getByteArrayCopyOrNull(final byte[] array) {
        if (array == null) {
            return null;
        }

        return Arrays.copyOf(array, array.length);
    }

    /**
     * Makes a copy of input int-array. If input is null, then null is returned.
     *
     * @param array
     *            input array
     *
     * @return a copy of the input array, or null if input is null
     */
    public static int[] getIntArrayCopyOrNull(final int[] array) {
        if (array == null) {
            return null;
        }

        return Arrays.copyOf(array, array.length);
    }

    /**
     * Return a byte-array given a start-position and length. If input-parameters offset and length are valid, a proper sub-array is returned.
     * Otherwise null is returned. This will happen if offset and/or length is negative or if offset plus length is bigger than the length of
     * original array. If offset is 0 and length equals the length of the original array, the original array itself is returned.
     *
     * @param array
     *            original array
     * @param offset
     *            offset of start byte
     * @param length
     *            length of sub-array
     *
     * @return Array including all bytes from start-position, and length. If the parameter offset and length are valid, an array is returned
     *         containing a sub-set of byte-array. If not, null is returned.
     */
    public static byte[] getSubByteArray(final byte[] array, final int offset, final int length) {
        if (array == null || offset < 0 || length < 0) {
            return null;
        }
        // The full-range case returns the original array itself, not a copy, and is checked before
        // the bounds test.
        if (offset == 0 && length == array.length) {
            return array;
        }
        // For example, with an array of length 5, offset 3 and length 2 gives a 2-byte copy, while
        // offset 3 and length 3 gives null.
        if (offset + length > array.length) {
            return null;
        }

        byte[] newArray = new byte[length];
        for (int i = 0; i < length; i++) {
            newArray[i] = array[offset + i];
        }

        return newArray;
    }

    /**
     * This method will invert a byte array.
     *
     * @param array array to invert
     *
     * @return array with byte in reverse order
     */
    public static byte[] invertArray(final byte[] array) {

        // A null array throws NullPointerException. An empty array gives a new empty array.
        int sizeOfArray = array.length;
        byte[] invert = new byte[sizeOfArray];
        for (int i = 0; i < sizeOfArray; i++) {
            invert[i] = array[sizeOfArray - 1 - i];
        }

        return invert;
    }

    /**
     * This method will return a new combined array of provided array and array.
     * <pre>
     *  &#064;SuppressWarnings("unchecked")
     *  Building[] buildings = concatenateArrays(new Building[] {}, building1, building2, ...);
     *
     *  &#064;SuppressWarnings("unchecked")
     *  Street[] streets = concatenateArrays(new Street[] {}, street1, street2, ...);
     *
     *  Object[] buildings = concatenateArrays(streets);
     *  </pre>
     *
     * @param array the basic array
     * @param arrays the arrays to combine with provided basic array
     * @param <T> the array type class
     *
     * @return new combined array
     */
    @SafeVarargs
    public static <T> T[] concatenateArrays(final T[] array, final T[]... arrays) {

        // Any null member of arrays throws NullPointerException.
        int sumOfLengths = 0;
        for (T[] tempArray : arrays) {
            sumOfLengths += tempArray.length;
        }

        // Arrays.copyOf keeps the runtime component type of the first array, so the result is a
        // real T[]. For example, lengths 2, 3 and 1 give 6 elements.
        T[] concatenate = Arrays.copyOf(array, array.length + sumOfLengths);

        int count = array.length;
        for (T[] tempArray : arrays) {
            System.arraycopy(tempArray, 0, concatenate, count, tempArray.length);
            count += tempArray.length;
        }

        return concatenate;
    }
}
