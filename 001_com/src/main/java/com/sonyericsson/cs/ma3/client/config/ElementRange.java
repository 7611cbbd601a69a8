/*
 * Holder pairing an element with start and end integer positions; its fields are package-visible
 * and mutable.
 */
package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.ma3.client.dispatch.Element2;

class ElementRange {
    Element2 element;
    int start;
    int end;

    public ElementRange(Element2 element, int start, int end) {
        this.element = element;
        this.start = start;
        this.end = end;
    }
}
