package com.sonyericsson.cs.ma.fc.domain.attribute;

/**
 * An attribute of an item.
 */
public interface Attribute {
}
