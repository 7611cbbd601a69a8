package com.sonyericsson.cs.generic.array;

import com.sonyericsson.cs.generic.annotations.Tagged;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

@Tagged
public final class ArrayUtils {

	// Return values for byte array compare function
	public static final int COMPARE_EQUAL = 0;
	public static final int COMPARE_NOTEQUAL = 1;
	/**
	 * Returned for a null input or for arrays of different lengths.
	 */
	public static final int COMPARE_ERROR = 2;

	private ArrayUtils() {
		// Only need static method.
	}

	/**
	 * @param aIDs [long[]]
	 * @param id [long]
	 * @return boolean
	 */
	public static boolean isInArray( long[] aIDs, long id ) {
		boolean bFound = false;

		// Linear scan; an empty array always gives false.
		for ( long lID : aIDs ) {
			if ( lID == id ) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	/**
	 * This method does not care about instances order.
	 * @param a1 [Object[]]
	 * @param a2 [Object[]]
	 * @return boolean
	 */
	public static boolean isSameSet( Object[] a1, Object[] a2 ) {
		boolean bReturn = false;

		// A null array throws NullPointerException here. After the length check, duplicates
		// collapse in the sets, so only distinct values are compared.
		if ( a1.length == a2.length ) {
			HashSet<Object> aIDs1 = new HashSet<Object>();
			HashSet<Object> aIDs2 = new HashSet<Object>();
			aIDs1.addAll( java.util.Arrays.asList(a1) );
			aIDs2.addAll( java.util.Arrays.asList(a2) );
			bReturn = aIDs1.equals(aIDs2);
		}

		return bReturn;
	}

	/**
	 * This method does not care about instances order.
	 * @param a1 [long[]]
	 * @param a2 [long[]]
	 * @return boolean
	 */
	public static boolean isSameSet( long[] a1, long[] a2 ) {
		boolean bReturn = false;

		// Either array being null gives false instead of an exception.
		if ( a1 != null && a2 != null ) {
			if ( a1.length == a2.length ) {
				// Boxed so the Object[] overload can reuse HashSet equality on Long values.
				Long[] aIDs1 = new Long[a1.length];
				Long[] aIDs2 = new Long[a2.length];
				for ( int i = 0; i < aIDs1.length; i++ ) {
					aIDs1[i] = a1[i];
				}
				for ( int i = 0; i < aIDs2.length; i++ ) {
					aIDs2[i] = a2[i];
				}
				bReturn = isSameSet( aIDs1, aIDs2 );
			}
		}
		return bReturn;
	}

	/**
	 * @param a1 [long[]]
	 * @param a2 [long[]]
	 * @return boolean
	 */
	public static boolean containsAll( long[] a1, long[] a2 ) {
		boolean bReturn = false;

		// Null on either side gives false; an empty a2 gives true.
		if ( a1 != null && a2 != null ) {
			Long[] aIDs1 = new Long[a1.length];
			Long[] aIDs2 = new Long[a2.length];
			for ( int i = 0; i < aIDs1.length; i++ ) {
				aIDs1[i] = a1[i];
			}
			for ( int i = 0; i < aIDs2.length; i++ ) {
				aIDs2[i] = a2[i];
			}
			bReturn = containsAll( aIDs1, aIDs2 );
		}
		return bReturn;
	}

	/**
	 * @param a1 [Object[]]
	 * @param a2 [Object[]]
	 * @return boolean
	 */
	public static boolean containsAll( Object[] a1, Object[] a2 ) {
		HashSet<Object> aIDs1 = new HashSet<Object>();
		HashSet<Object> aIDs2 = new HashSet<Object>();
		aIDs1.addAll( java.util.Arrays.asList(a1) );
		aIDs2.addAll( java.util.Arrays.asList(a2) );

		// True when every distinct element of a2 is in a1; order and repeats are ignored.
		boolean ret = aIDs1.containsAll(aIDs2);
		return ret;
	}

	public static long[] concatenateLongArrays(long[] arr1, long[] arr2) {
		// When one side is empty the other array itself is returned, not a copy, so the caller may
		// share it.
		if (arr1.length == 0) {
			return arr2;
		} else if (arr2.length == 0) {
			return arr1;
		}
		// E.g. lengths 2 and 3 give 5 slots, with arr2 starting at index 2.
		long[] res = new long[arr1.length + arr2.length];
		System.arraycopy(arr1, 0, res, 0, arr1.length);
		System.arraycopy(arr2, 0, res, arr1.length, arr2.length);
		return res;
	}

	/**
	 *
	 * @param set of <code>Long</code>s
	 * @return Set as an array of types long.
	 */
	public static long[] getLongArrayFromCollection(Collection<Long> set) {

		// Element order follows the collection's iterator.
		long[] longArray = (new long[set.size()]);
		int i = 0;
		long l;

		for (Iterator<Long> it = set.iterator(); it.hasNext();) {
			// Unboxing a null element throws NullPointerException.
			l = it.next();
			longArray[i] = l;
			i++;
		}

		return longArray;
	}

	/**
	 * Add a long array to a collection.
	 * @param result The collection to add to.
	 * @param array Contains longs to be added to the collection.
	 */
	public static void addLongArrayToCollection(Collection<Long> result,
		long[] array) {
		for (int i = 0; i < array.length; i++) {
			result.add(array[i]);
		}
	}

	/**
	 *
	 * @param set of {@link Boolean}
	 * @return Set as an array of types boolean.
	 */
	public static boolean[] getBooleanArrayFromCollection(Collection<Boolean> set) {

		final boolean[] longArray = new boolean[set.size()];
		int i = 0;

		for (final Iterator<Boolean> it = set.iterator(); it.hasNext();) {
			longArray[i] = it.next();
			i += 1;
		}

		return longArray;
	}

	/**
	 *
	 * @param from the leading bytes, may be null
	 * @param until the trailing bytes, may be null
	 * @return concatenated array, or null if both are null
	 */
	public static byte[] concatenateByteArrays(byte[] from, byte[] until) {
		byte[] concatenated = null;
		// A single non-null input is still copied, so the result never is the input array.
		if (from == null && until != null) {
			concatenated = new byte[until.length];
			System.arraycopy(until, 0, concatenated, 0, until.length);
		} else if (from != null && until == null) {
			concatenated = new byte[from.length];
			System.arraycopy(from, 0, concatenated, 0, from.length);
		} else if (from != null && until != null) {
			concatenated = new byte[from.length + until.length];
			System.arraycopy(from, 0, concatenated, 0, from.length);
			System.arraycopy(until, 0, concatenated, from.length, until.length);
		}
		return concatenated;
	}

	public static int compareByteArrays(byte[] array1, byte[] array2) {
		if (array1 != null && array2 != null) {
			// Differing lengths give COMPARE_ERROR, not COMPARE_NOTEQUAL.
			if ( array1.length != array2.length ) {
				return COMPARE_ERROR;
			} else {
				for(int i = 0; i < array1.length; ++i ) {
					if ( array1[i] != array2[i]) {
						return COMPARE_NOTEQUAL;
					}
				}
				return COMPARE_EQUAL;
			}
		} else {
			return COMPARE_ERROR;
		}
	}

	public static byte[] getByteArrayCopyOrNull(byte[] array) {
		return array == null ? null : Arrays.copyOf(array, array.length);
	}

	public static int[] getIntArrayCopyOrNull(int[] array) {
		return array == null ? null : Arrays.copyOf(array, array.length);
	}

	/**
	 * @param array the source array
	 * @param startIndex the first index to copy
	 * @param length the number of bytes to copy
	 * @return the sub array, the source itself if it is fully covered,
	 *         or null on invalid input
	 */
	public static byte[] getSubByteArray(byte[] array, int startIndex, int length) {
		byte[] ret = null;
		if(array != null && startIndex >= 0 && length >= 0){
			// A whole-array request returns the same array, not a copy.
			if (startIndex == 0 && length == array.length) {
				ret = array;
			} else {
				// E.g. array length 10, start 8, length 3: 11 > 10, so null.
				if(startIndex + length > array.length){
					ret = null;
				} else {
					ret = new byte[length];
					for(int i = 0; i < length; ++i){
						ret[i] = array[startIndex + i];
					}
				}
			}
		}
		return ret;
	}

	public static byte[] invertArray(byte[] array) {
		int len = array.length;
		byte[] inverted = new byte[len];
				
		for(int i = 0; i < len; i++) {
			// E.g. {1, 2, 3} becomes {3, 2, 1}.
			inverted[i] = array[len-1-i];
		}

		return inverted;
	}

	public static <T> T[] concatenateArrays(T[] first, T[]... rest) {
		int totalLength = first.length;
		for (T[] array : rest) {
			totalLength += array.length;
		}
		// The result keeps first's runtime array type; elements of rest that cannot be stored in
		// it make arraycopy throw ArrayStoreException.
		T[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (T[] array : rest) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}
}
