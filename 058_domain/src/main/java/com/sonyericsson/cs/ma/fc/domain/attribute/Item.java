package com.sonyericsson.cs.ma.fc.domain.attribute;

import java.util.Map;

/**
 * Item with an attribute, a name and properties.
 * 
 */
public interface Item extends Labeled {
	/**
	 * Get item attribute.
	 * 
	 * @return Item attribute
	 */
	Attribute getAttribute();

	/**
	 * Get item name.
	 * 
	 * @return Item name
	 */
	String getName();

	/**
	 * Get item properties.
	 * 
	 * @return Map of properties
	 */
	Map<String, String> getProperties();
}
