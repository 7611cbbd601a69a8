package com.sonyericsson.cs.ma3.common.clone;

/**
 * Implementers offer both a shallow and a deep copy, and either one may refuse with
 * CloneNotSupportedException.
 */
public interface DeepCloneInterface {

	/**
	 * Shallow copy of the object.
	 * 
	 * @return a shallow copy of the object.
	 */
	public Object clone() throws CloneNotSupportedException;

	/**
	 * Deep copy of the object.
	 * 
	 * @return a deep copy of the object.
	 */
	public Object deepClone() throws CloneNotSupportedException;
}
