package com.sonyericsson.cs.ma.fc.domain.attribute;

/**
 * Something that has a label.
 * 
 */
public interface Labeled {
	/**
	 * Get label.
	 * 
	 * @return Label
	 */
	String getLabel();
}
