/*
 * Parses XML from a stream into an object using one XStream instance shared by all callers,
 * wrapping exceptions in an ObjectifierException and closing any non-null stream. The charset,
 * messages and name come from masked constants unmasked in the static block. After a successful
 * parse, and only while DataScriptRow.toggled is true, it sets UrlObjectifierCall.flag to the
 * inverse of its value on entry.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.logging.LogWriter;
import com.sonyericsson.cs.logging.LogWriterFactory;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.ng.XStreamFactory;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Turns an InputStream of XML into an object.
 */
public class XmlObjectifier implements Objectifier {
	private static final long serialVersionUID = 1L;
	private static LogWriter log;
	private static String name;
	private static XStream xstream;
	private static final String[] strings;

	static {
		String[] s = new String[3];
		s[0] = decode(prepare(""));
		s[1] = decode(prepare(""));
		s[2] = decode(prepare(""));
		strings = s;
		log = LogWriterFactory.getLogWriter();
		name = decode(prepare(""));
		xstream = new XStreamFactory().create();
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends Binarifiable> T objectify(InputStream input, Class<T> max) throws ObjectifierException {
		final boolean f = UrlObjectifierCall.flag;
		T t;
		try {
			// Points the shared XStream at the target type's class loader so classes named in the
			// XML resolve there; this changes state seen by every other caller.
			xstream.setClassLoader(max.getClassLoader());
			// An unsupported charset name and malformed XML both end up in the catch below.
			t = (T) xstream.fromXML(new InputStreamReader(input, strings[2]));
			
		} catch (Exception e) {
			throw new ObjectifierException(strings[0], e);
			
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException ioe) {
					log.warn(strings[1]+ioe.toString());
				}
			}
		}
		if (DataScriptRow.toggled) {
			UrlObjectifierCall.flag = !f;
		}
		return t;
	}
	
	/**
	 * Undoes the single-character mask of a string constant.
	 */
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x10;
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
					key = 97;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 69;
					break;
				case 3:
					key = 26;
					break;
				default:
					key = 16;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
