package com.sonyericsson.cs.device.protocol.legacy;

/**
 * Various byte utils functions.
 */
public class ByteArrays {


	private ByteArrays() {

		// Private, noop constructor
	}


	/**
	 * Converts boolean to byte representation. True is converted to byte "1" and false to byte "0".
	 *
	 * @param theValue
	 *            - boolean value to be converted
	 * @return converted value
	 */
	public static byte toByte(final boolean theValue) {

		if (theValue) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Concatenates two byte array in one by creating new array with length equal to sum of theArray1 and theArray2
	 * length.
	 *
	 * @return <code>null</code> if theArray2 is <code>null</code>, a copy of theArray2 if only theArray1 is
	 *         <code>null</code>. Otherwise concatenated byte array is returned.
	 */
	public static byte[] concat(byte[] theArray1, byte[] theArray2) {
		byte[] rval = null;
		if (theArray1 == null && theArray2 != null) {
			rval = new byte[theArray2.length];
			System.arraycopy(theArray2, 0, rval, 0, theArray2.length);
		}
		if (theArray1 != null && theArray2 != null) {
			rval = new byte[theArray1.length + theArray2.length];
			System.arraycopy(theArray1, 0, rval, 0, theArray1.length);
			System.arraycopy(theArray2, 0, rval, theArray1.length, theArray2.length);
		}
		return rval;
	}


}
