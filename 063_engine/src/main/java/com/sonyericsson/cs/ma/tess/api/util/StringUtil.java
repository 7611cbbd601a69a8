package com.sonyericsson.cs.ma.tess.api.util;

/**
 * String functions for services.
 */
public interface StringUtil {
}
