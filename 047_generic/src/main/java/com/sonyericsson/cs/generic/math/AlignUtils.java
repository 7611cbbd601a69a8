/*
 * Rounds a value up to the next multiple of an alignment and leaves exact multiples unchanged; for
 * example, alignUp(10, 4) has rest 2 and returns 12.
 */
package com.sonyericsson.cs.generic.math;

public final class AlignUtils {

	private AlignUtils() { }
	
	public static long alignUp(long value, int align) {
		long rest = value % align;
		if(rest > 0) {
			value += (align - rest);
		}
		return value;
	}
}
