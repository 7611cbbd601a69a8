package com.sonyericsson.cs.ma3.client.script;

/**
 * Class for general constants and helper methods.
 */
public class ScriptConstants {
	
	/**
	 * An empty string.
	 */
	public static final String emptyA = "";
	/**
	 * An empty string.
	 */
	public static final String emptyB = "";
	public static final String constantA, constantB, constantC, constantD, constantE, constantF, constantG, constantH,
			constantI, constantJ, constantO, constantP, constantQ, constantR, constantS, constantT;
	
	private static final String suffix;
	
	public static final int noneA = -1;
	public static final int noneB = -1;
	static {
		suffix = decode("");
		constantD = decode("");
		constantB = decode("");
		constantJ = decode("");
		constantG = decode("");
		constantA = decode("");
		constantE = decode("");
		constantO = decode("");
		constantI = decode("");
		constantP = decode("");
		constantC = decode("");
		constantH = decode("");
		constantT = decode("");
		constantS = decode("");
		constantQ = decode("");
		constantR = decode("");
		constantF = decode("");
	}
	
	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String text) {
		final char[] array = text.toCharArray();
		for (int index = 0; index < array.length; ++index) {
			array[index] ^= ((index % 5 == 0) ? 97 : ((index % 5 == 1) ? 41 : ((index % 5 == 2) ? 95
					: ((index % 5 == 3) ? 12 : 90))));
		}
		return new String(array).intern();
	}
	
	/**
	 * Returns the given string with {@link #emptyA} and {@link #emptyB} appended.
	 * 
	 * @param aString
	 *            the string to copy.
	 * @return the resulting string.
	 */
	public static final String copyString(final String aString) {
		return aString + emptyA + emptyB;
	}
	
	/**
	 * Returns an array containing nine of the string constants of this class.
	 * 
	 * @return the constants.
	 */
	public static final String[] allConstants() {
		return new String[] { constantA, constantC, constantE, constantB, constantD, constantF, constantG, constantH,
				constantJ };
	}
	
	/**
	 * Tests if the specified string ends with the suffix.
	 * 
	 * @param aString
	 *            the string to check.
	 * @return true if the specified string is non-null and ends with the
	 *         suffix; false otherwise.
	 */
	public static final boolean endsWithSuffix(final String aString) {
		return aString != null && aString.endsWith(suffix);
	}
}
