package com.sonyericsson.cs.ma3.serviceclient.core.devicexml;

import org.w3c.dom.Element;

/**
 * Superclass for common element parsing functionality.
 */
abstract class ElementParser {
	/**
	 * Return the text in the specified element.
	 * 
	 * @param element
	 *            the element
	 *            
	 * @return the text
	 */
	protected static String getElementText(final Element element) {
		return element.getFirstChild().getNodeValue().trim();
	}

	/**
	 * Return the boolean value in the specified element.
	 * 
	 * @param element
	 *            the element
	 *            
	 * @return the boolean
	 */
	protected static boolean getElementBoolean(final Element element) {
		return Boolean.valueOf(getElementText(element));
	}
}
