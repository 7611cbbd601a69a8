/*
 * Builds the Item model from device XML: parseItem reads a title, subtitle, advanced flag and
 * Detail children, and each Detail holds a level, an advanced flag, one DetailValue and, through
 * parseItems and parseGroup, a list of ItemsGroup objects carrying DetailValue entries. All tag
 * and attribute names come from an XOR-decoded table. The methods share two static values with
 * other classes: DeviceInfoParser.parseCount, read at the start of each method, and
 * ScriptCommand.flipFlag, which parseGroup toggles when parseCount is nonzero and parseItem reads
 * to decide whether to increment parseCount.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.devicexml;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.model.Detail;
import com.sonyericsson.cs.ma.fc.device.model.DetailValue;
import com.sonyericsson.cs.ma.fc.device.model.Item;
import com.sonyericsson.cs.ma.fc.device.model.ItemsGroup;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Parses the main XML fragment.
 */
public class DeviceParser extends ElementParser {
	// Tag names are XOR-encoded and decoded once when the class loads.
	protected static final String defaultTag = decode("");
	/**
	 * Indexes are fixed by use: 0 to 3 are item child tags, 6, 13 and 15 are attribute names, and
	 * 4, 7 and 14 are debug-message texts.
	 */
	private static final String[] tagNames = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
	private static LoggerInterface logger = LoggingHandler.createLogger();

	/**
	 * Parse Item.
	 * 
	 * @param element
	 *            the element
	 * @return the Item
	 */
	protected static Item parseItem(final Element element) {
		String title = null;
		String subTitle = null;
		// The count is captured once per call, so the increment made at the end of this method
		// affects only later calls.
		int condition = DeviceInfoParser.parseCount;
		boolean advanced = false;
		List<Detail> details = new ArrayList<Detail>();

		NodeList itemChildren = element.getChildNodes();
		for (int i = 0; i < itemChildren.getLength(); i++) {
			Node node = itemChildren.item(i);
			if (node.getNodeType() == 1) {
				Element child = (Element)node;
				if (child.getTagName().equals(tagNames[3])) {
					subTitle = getElementText(child);
					// With parseCount zero, a matched child skips the remaining tag checks;
					// otherwise it is also compared with the later tags.
					if (condition == 0) {
						continue;
					}
				}
				if (child.getTagName().equals(tagNames[0])) {
					title = getElementText(child);
					if (condition == 0) {
						continue;
					}
				}
				if (child.getTagName().equals(tagNames[2])) {
					details.add(parseDetail(child));
					if (condition == 0) {
						continue;
					}
				}
				if (child.getTagName().equals(tagNames[1])) {
					// Any text other than "true" in some letter case gives false.
					advanced = getElementBoolean(child);
				}
			}
		}

		Item item = new Item(title, subTitle, advanced, details);
		// flipFlag may have been toggled by parseGroup calls reached through parseDetail; when it
		// is set, parseCount becomes the value read at entry plus one, so 0 becomes 1.
		if (ScriptCommand.flipFlag) {
			condition++;
			DeviceInfoParser.parseCount = condition;
		}

		return item;
	}

	/**
	 * Parse the Detail.
	 * 
	 * @param pDetailElement
	 *            the detail element
	 * @return the detail
	 */
	private static Detail parseDetail(final Element pDetailElement) {
		DetailValue value = null;
		int level = 0;
		List<ItemsGroup> groups = null;
		int condition = DeviceInfoParser.parseCount;
		boolean advanced = false;

		NodeList childNodes = pDetailElement.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeType() == 1) {
				Element element = (Element)node;
				String tagName = element.getTagName();
				if (tagName.equals(tagNames[12])) {
					// Groups stay null, not an empty list, when the detail has no such child; a
					// repeated child replaces the earlier result.
					groups = parseItems(element);
					if (condition == 0) {
						continue;
					}
				}
				if (tagName.equals(tagNames[11])) {
					advanced = getElementBoolean(element);
					if (condition == 0) {
						continue;
					}
				}
				if (element.getTagName().equals(tagNames[10])) {
					// Decimal, unlike the hexadecimal code in CodeParser; non-numeric text throws
					// NumberFormatException.
					level = Integer.parseInt(getElementText(element));
					if (condition == 0) {
						continue;
					}
				}
				if (element.getTagName().equals(tagNames[9])) {
					// findDetail looks one level deeper and returns the first value child of this
					// element, or null.
					value = findDetail(element);
				}
			}
		}

		return new Detail(level, value, groups, advanced);
	}

	/**
	 * Parse Items.
	 * 
	 * @param parentElement the parent element
	 * @return list of items
	 */
	public static List<ItemsGroup> parseItems(final Element parentElement) {
		int condition = DeviceInfoParser.parseCount;
		List<ItemsGroup> list = new java.util.ArrayList<ItemsGroup>();

		NodeList childNodes = parentElement.getChildNodes();

		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = childNodes.item(i);
			
			if (childNode.getNodeType() == 1) {
				Element element = (Element)childNode;

				if (element.getTagName().equals(tagNames[8])) {
					ItemsGroup group = parseGroup(element);
					list.add(group);
					if (condition == 0) {
						continue;
					}
				}
				// Runs for every child element that is not a group, and also after a group when
				// parseCount is nonzero, since the continue is then not taken.
				logger.debug(new StringBuilder(tagNames[7]).append(element.getTagName()).toString());
			}
		}
		return list;
	}

	/**
	 * Parse a ItemsGroup.
	 * 
	 * @param pElement the element
	 * @return the parsed ItemsGroup
	 */
	public static ItemsGroup parseGroup(final Element pElement) {
		int condition = DeviceInfoParser.parseCount;
		List<DetailValue> details = new ArrayList<DetailValue>();

		// getAttribute yields an empty string for a missing attribute, so this one is required: an
		// absent or non-numeric value throws NumberFormatException.
		int positionId = Integer.parseInt(pElement.getAttribute(tagNames[15]));

		String positionIdStr = pElement.getAttribute(tagNames[13]);
		int listOptions = 0;
		// This attribute is optional; an absent or empty value leaves listOptions at 0.
		if ((positionIdStr != null) && (!(positionIdStr.isEmpty()))) {
			listOptions = Integer.parseInt(positionIdStr);
		}
		// Each group parsed while parseCount is nonzero toggles the flag, so two such groups under
		// one item leave it as it was and parseItem then does not increment parseCount.
		if (condition != 0) {
			ScriptCommand.flipFlag = !(ScriptCommand.flipFlag);
		}

		NodeList childNodes = pElement.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeType() == 1) {
				Element element = (Element)node;
				if (element.getTagName().equals(tagNames[5])) {
					DetailValue detail = parseValue(element);
					// Invalid values are dropped and logged; valid ones are logged too when
					// parseCount is nonzero.
					if (detail.isValid()) {
						details.add(detail);
						if (condition == 0) {
							continue;
						}
					}

					logger.debug(new StringBuilder(tagNames[14]).append(element).toString());
				}
			}
		}

		return new ItemsGroup(positionId, listOptions, details);
	}

	/**
	 * Find the detail.
	 * 
	 * @param element the element
	 * @return the detail
	 */
	private static DetailValue findDetail(final Element element) {
		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (node.getNodeType() == 1) {
				Element childElement = (Element)node;
				if (childElement.getTagName().equals(tagNames[5])) {
					return parseValue(childElement);
				}
			}
		}
		logger.debug(tagNames[4]);

		// This null reaches the Detail constructor as its value when no value child exists.
		return null;
	}

	/**
	 * Parse the Detail Value.
	 * 
	 * @param element the element
	 * @return the parsed value
	 */
	private static DetailValue parseValue(final Element element) {
		// A missing id attribute gives an empty string, not null, under DOM getAttribute.
		String id = element.getAttribute(tagNames[6]);
		String text = getElementText(element);

		return new DetailValue(id, text);
	}

	/**
	 * XORs each character with a key chosen by its index mod 5, so index 7 uses 91; applying it
	 * twice returns the input, and intern makes equal results share one instance.
	 */
	private static String decode(final String string) {
		char[] chars = string.toCharArray();
		for (int counter = 0; counter < chars.length; counter++) {
			int key;
			switch (counter % 5) {
				case 0:
					key = 104;
					break;
				case 1:
					key = 82;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 117;
					break;
				default:
					key = 63;
					break;
			}
			chars[counter] = (char)(chars[counter] ^ key);
		}
		return new String(chars).intern();
	}
}
