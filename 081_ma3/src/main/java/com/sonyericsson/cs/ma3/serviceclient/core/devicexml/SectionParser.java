/*
 * Builds the top-level Section from the document's root element: it reads a title, an entries list
 * and a codes list from direct children, handing each entry to DeviceParser.parseItem and each
 * code to CodeParser.parseCode. Tag names come from this class's own XOR-decoded table.
 * DeviceInfoParser.parse2 calls parseSection and keeps the result for its getters.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicexml;

import com.sonyericsson.cs.ma.fc.device.model.Code;
import com.sonyericsson.cs.ma.fc.device.model.Item;
import com.sonyericsson.cs.ma.fc.device.model.Section;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A section parser. Parses data from server and creates section objects
 * based on parsed parameters.
 */
class SectionParser extends ElementParser {
	// Tag names are XOR-encoded and decoded once when the class loads.
	private static final String[] tagNames = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};

	/**
	 * Parses a section XML fragment.
	 * 
	 * @param element
	 *            the section element
	 *            
	 * @return the Section object
	 */
	public static Section parseSection(final Element element) {
		String title = null;
		List<Item> items = null;
		List<Code> codes = null;
		// When parseCount is zero, a matched child skips the later tag checks.
		int condition = DeviceInfoParser.parseCount;

		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeType() == 1) {
				Element child = (Element)node;
				if (child.getTagName().equals(tagNames[2])) {
					title = getElementText(child);
					if (condition == 0) {
						continue;
					}
				}
				if (child.getTagName().equals(tagNames[1])) {
					items = parseEntries(child);
					if (condition == 0) {
						continue;
					}
				}
				if (child.getTagName().equals(tagNames[3])) {
					codes = parseCodes(child);
				}
			}
		}

		// items and codes stay null, not empty, when their container tags are absent; if a
		// container repeats, the last one wins.
		return new Section(title, items, codes);
	}

	private static List<Item> parseEntries(final Element pElement) {
		List<Item> entries = new ArrayList<Item>();
		NodeList children = pElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == 1) {
				Element element = (Element)node;
				// Children with other tags are skipped without logging, unlike in
				// DeviceParser.parseItems.
				if (element.getTagName().equals(tagNames[0])) {
					Item item = DeviceParser.parseItem(element);
					entries.add(item);
				}
			}
		}

		return entries;
	}

	private static List<Code> parseCodes(final Element pElement) {
		List<Code> codes = new ArrayList<Code>();
		NodeList children = pElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node.getNodeType() == 1) {
				Element element = (Element)node;
				// Each Code is parsed independently, so a malformed hex value throws out of the
				// whole parseSection call.
				if (element.getTagName().equals(tagNames[4])) {
					Code code = CodeParser.parseCode(element);
					codes.add(code);
				}
			}
		}

		return codes;
	}

	/**
	 * Uses its own five keys, so index 4 uses 35; the three parsers' tables each need their own
	 * decode.
	 */
	private static String decode(final String string) {
		char[] chars = string.toCharArray();
		for (int counter = 0; counter < chars.length; counter++) {
			int key;
			switch (counter % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 88;
					break;
				default:
					key = 35;
					break;
			}
			chars[counter] = (char)(chars[counter] ^ key);
		}
		return new String(chars).intern();
	}
}
