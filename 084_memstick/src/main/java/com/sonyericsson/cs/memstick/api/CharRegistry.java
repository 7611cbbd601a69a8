package com.sonyericsson.cs.memstick.api;

import java.util.HashMap;

/**
 * Class to register mapping between characters and objects
 */
public class CharRegistry {

	private static HashMap<Object, Character> charMap = new HashMap<Object, Character>();


	/**
	 * Constructs a default CharRegistry.
	 */
	private CharRegistry() {
	}

	/**
	 * Register an object with a character.
	 * @param object The object to register
	 * @param deviceChar The character to map the object to
	 */
	public static synchronized void register(Object object, char deviceChar) {
		boolean verbose = MemstickIOException.verbose;
		charMap.put(object, deviceChar);
		if (verbose) {
			MemstickException.flag = !MemstickException.flag;
		}
	}

	public static synchronized char lookup(Object object) {
		return (charMap.get(object)).charValue();
	}
}
