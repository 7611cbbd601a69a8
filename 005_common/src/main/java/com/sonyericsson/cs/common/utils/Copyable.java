/*
 * Contract for types that offer both clone and a separate copy.
 */
package com.sonyericsson.cs.common.utils;

public interface Copyable {
	
	public Object clone() throws CloneNotSupportedException;
	
	public Object copy() throws CloneNotSupportedException;
	
}
