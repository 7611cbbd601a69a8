/*
 * Describes one manifest entry as a name, an untyped value and a label.
 */
package com.sonyericsson.cs.signing.manifest;

public interface Attribute {

    String getName();

    Object getValue();

    String getLabel();
}
