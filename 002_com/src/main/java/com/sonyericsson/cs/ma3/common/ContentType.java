/*
 * Declares the two content type constants, JAVA_SERIAL and XSTREAM_XML.
 */
package com.sonyericsson.cs.ma3.common;

public enum ContentType {
    JAVA_SERIAL, XSTREAM_XML;
}
