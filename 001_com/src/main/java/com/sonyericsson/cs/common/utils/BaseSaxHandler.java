package com.sonyericsson.cs.common.utils;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Provides basics functions for SAX Parsers (basic flow, tag contents storage)
 * Use this as an helper when parsing XMLs
 * with the SAX pattern. Override the desired methods to work with the element
 * tag such as: onElementStart and onElementEnd; use the basic flow as a guide
 * and the getter methods to retrieve the desired tag text as an int, double,
 * string, etc.;
 */
public abstract class BaseSaxHandler extends DefaultHandler {

	private StringBuffer textBuffer = new StringBuffer();

	/**
	 * Called when a XML tag is started. When overriding this method remember
	 * to call super.startElement(uri, localName, qName, attributes)
	 * before implementing your logic
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes qAttributes) {

		// localName is the tag name without namespace
		// qname is the tag name with namespace

		textBuffer.setLength(0);
		if (null == localName || localName.length() < 1) {
			if (null == qName) {
				return;
			}
			if (qName.length() > 0) {
				onElementStart(qName);
			}
		} else {
			if (localName.length() > 0) {
				onElementStart(localName);
			}
		}
	}

	/**
	 * Callback, called <b>after</b> calling startElement() for every new
	 * xml tag. Should be implemented on the subclass.
	 */
	protected void onElementStart(final String elementName) {
		// Do nothing in case the subclass does not care about Tag name changes
	}

	/**
	 * Called when a XML tag is ended. When overriding this method remember
	 * to call super.endElement(uri, localName, qName) before implementing
	 * your logic
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		// localName is the tag name without namespace
		// qname is the tag name with namespace
		if (null == localName || localName.length() < 1) {
			if (null == qName) {
				return;
			}
			if (qName.length() > 0) {
				onElementEnd(qName);
			}
		} else {
			if (localName.length() > 0) {
				onElementEnd(localName);
			}
		}
	}

	/**
	 * Callback, called <b>after</b> calling endElement() for every new
	 * xml tag. Should be implemented on the subclass.
	 */
	protected void onElementEnd(final String elementName) {
		// Do nothing in case the subclass does not care about Tag name changes
	}

	/**
	 * Called when a XML tag is characters are parsed. We usually call this method
	 * to store the contents of the parsed text from the tag.
	 */
	@Override
	public void characters(char buf[], int offset, int len) {
		textBuffer.append(buf, offset, len);
	}

	/**
	 * Retrieves the text inside the current tag being parsed
	 */
	protected String getText() {
		return textBuffer.toString();
	}

	/**
	 * Get text from tag as an int
	 */
	protected int getInt() {
		try {
			return Integer.parseInt(textBuffer.toString());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Get text from tag as a double
	 */
	protected double getDouble() {
		try {
			return Double.parseDouble(textBuffer.toString());
		} catch (Exception e) {
			return 0.0;
		}
	}

	/**
	 * Gets text from tag as a boolean, returns true if tag text equals
	 * matchText ignoring case, returns false otherwise
	 */
	protected boolean getBoolean() {
		return matchText.equalsIgnoreCase(textBuffer.toString());
	}

	private static final String matchText = decode("");

	// Decodes an XOR-obfuscated string constant.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 121;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 31;
					break;
				case 3:
					mask = 9;
					break;
				default:
					mask = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
}
