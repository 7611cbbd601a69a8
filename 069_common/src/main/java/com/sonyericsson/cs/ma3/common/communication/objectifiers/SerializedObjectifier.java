/*
 * Reads one Java-serialized object from a stream under the shared message input filter and casts
 * it to the caller's type. Exceptions raised while reading are wrapped in an ObjectifierException,
 * and any non-null stream is closed afterwards. The message texts and the name come from masked
 * constants that the static block unmasks once.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.logging.LogWriter;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.logging.LogWriterFactory;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Turns an InputStream of a serialized Java object into an object.
 */
public class SerializedObjectifier implements Objectifier {
	private static LogWriter log;
	private static String name;
	private static final String[] strings;
	static {
		String[] s = new String[2];
		s[0] = decode(prepare(""));
		s[1] = decode(prepare(""));
		strings = s;
		log = LogWriterFactory.getLogWriter();
		name = decode(prepare(""));
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Binarifiable> T objectify(InputStream input, Class<T> max) throws ObjectifierException {
		try {
			ObjectInputStream oin = new ObjectInputStream(input);
			// The filter must be set before readObject so every class in the object graph is
			// checked; a rejection surfaces as an exception and is wrapped below.
			oin.setObjectInputFilter(ObjectCoder.MESSAGE_FILTER);
			// The cast is unchecked, so a mismatched class only fails where the caller stores the
			// result.
			return (T) oin.readObject();
			
		} catch (Exception e) {
			throw new ObjectifierException(strings[0], e);
			
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ioe) {
					// A failed close is only logged, so it never replaces the returned object or
					// the wrapped exception.
					log.warn(strings[1]+ioe.toString());
				}
			}
		}
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Undoes the single-character mask of a string constant.
	 */
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x7f;
		}
		return cs;
	}
	
	/**
	 * Undoes the position-dependent mask of a string constant.
	 */
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 102;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 76;
					break;
				default:
					key = 127;
					break;
			}
			// Each char is XORed with one of five keys chosen by its position modulo 5.
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
