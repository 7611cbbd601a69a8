/*
 * Pairs an element with an int index; both fields stay package-visible and mutable.
 */
package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.dispatch.signature.Element;

class Position {
	Element element;
	int index;

	Position(final Element element, final int index) {
		this.element = element;
		this.index = index;
	}
}
