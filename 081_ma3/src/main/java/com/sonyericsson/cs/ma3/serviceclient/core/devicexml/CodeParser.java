/*
 * Turns one code element into a Code: it walks the element's direct child elements, reads a
 * hexadecimal number from one tag and a text from another, and passes both to the Code
 * constructor. SectionParser.parseCodes calls it once for each code entry.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicexml;

import com.sonyericsson.cs.ma.fc.device.model.Code;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses an Code XML fragment.
 */
class CodeParser extends ElementParser {
	// Tag names are XOR-encoded and decoded once when the class loads.
	private static final String[] tagNames = new String[]{decode(""), decode("")};

	/**
	 * Parse an Code XML fragment.
	 * 
	 * @param pElement
	 *            code element
	 * 
	 * @return the Code object
	 */
	static Code parseCode(final Element pElement) {
		String text = null;
		int code = 0;
		// Read from the shared DeviceInfoParser.parseCount; when it is zero, a child matching the
		// first tag skips the second comparison.
		int condition = DeviceInfoParser.parseCount;

		NodeList children = pElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == 1) {
				Element element = (Element)node;
				if (element.getTagName().equals(tagNames[0])) {
					// Parsed as base 16, so text "1F" gives 31; a missing tag leaves code at 0 and
					// text null.
					code = Integer.parseInt(getElementText(element), 16);
					if (condition == 0) {
						continue;
					}
				}
				if (element.getTagName().equals(tagNames[1])) {
					text = getElementText(element);
				}
			}
		}

		return new Code(code, text);
	}

	/**
	 * XORs each character with a key chosen by its index mod 5, so index 6 uses 103.
	 */
	private static String decode(final String string) {
		char[] chars = string.toCharArray();
		for (int counter = 0; counter < chars.length; counter++) {
			int key;
			switch (counter % 5) {
				case 0:
					key = 87;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 118;
					break;
			}
			chars[counter] = (char)(chars[counter] ^ key);
		}
		return new String(chars).intern();
	}
}
