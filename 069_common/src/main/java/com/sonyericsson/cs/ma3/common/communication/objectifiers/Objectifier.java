package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

import java.io.InputStream;

/**
 * Encapsulation of an Objectifier being able to turn an InputStream into
 * an object.
 */
public interface Objectifier {
	/**
	 * @param input Stream to read the object from
	 * @param type Desired class of resulting T
	 * @return The Binarifiable read from the stream
	 * @throws ObjectifierException
	 */
	public <T extends Binarifiable> T objectify(InputStream input, Class<T> type) throws ObjectifierException;
	
	/**
	 * @return The name of the Objectifier
	 */
	public String getName();
}
