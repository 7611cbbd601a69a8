package com.sonyericsson.cs.ma3.common.data.ng;

/**
 * How the content part of a service request URL is to be read by the server: a standard request carrying the
 * caller's credentials, or a filtered request carrying a filter expression.
 */
public enum ContentMode {
    STANDARD, FILTERED;
}
