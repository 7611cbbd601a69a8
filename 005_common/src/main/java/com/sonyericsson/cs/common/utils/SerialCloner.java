package com.sonyericsson.cs.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * This is a generic deep copy method that uses the java serializable mechanism
 * to do a deep cloning. To work all members of the object, including references
 * to other objects, have to implement serializable. If any element of the tree
 * doesn't, a CloneNotSupportedException is thrown. Also note that the time to clone
 * will depend heavily on the size of the tree structure.
 */
public class SerialCloner {

	/**
	 * This method is used to deep copy a complete object tree, given a root
	 * object. NB. all Objects in the tree have to implement Serializable, otherwise
	 * a CloneNotSupportedException is thrown.
	 */
	public static Object deepCopy(Object root) throws CloneNotSupportedException {
		Object clone = null;
		try {
			// Write the object out to a byte array
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(root);
			// Make an input stream from the byte array and read
			// a copy of the object back in.
			ByteArrayInputStream bis =
					new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream in = new ObjectInputStream(bis);
			clone = in.readObject();
		} catch (NotSerializableException e) {
			throw new CloneNotSupportedException(encodedStrings[0] + e.getMessage());
		} catch (Exception e) {
			throw new CloneNotSupportedException(encodedStrings[1] + e.getMessage());
		}
		return clone;
	}

	private static String methodName;

	public static Object[] invokeMethodOnEach(Object[] list) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException {

		Object[] copyList = new Object[list.length];
		for (int i = 0; i < list.length; i++)
			Array.set(copyList, i, invokeMethod(Array.get(list, i), methodName));
		return copyList;
	}

	private static Object invokeMethod(Object object, String methodName) throws NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// We need to know what type the object is
		Method m = object.getClass().getMethod(methodName, null);

		Object clone = m.invoke(object, null);
		return clone;
	}
	
	private static final String[] encodedStrings;
	static {
		encodedStrings = new String[] {
			decodeString(""),
			decodeString("")
		};
		methodName = decodeString("");
	}

	/**
	 * XORs a single-character string with an extra value first, then XORs each
	 * character with a repeating five-value key and interns the result.
	 */
	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x26;
		}
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 66;
					break;
				case 2:
					key = 88;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 38;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
