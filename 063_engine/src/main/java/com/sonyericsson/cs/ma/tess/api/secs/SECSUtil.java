package com.sonyericsson.cs.ma.tess.api.secs;

/**
 * The security server functions a service may use.
 */
public interface SECSUtil {
}
