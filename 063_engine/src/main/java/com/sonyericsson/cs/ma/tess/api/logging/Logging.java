package com.sonyericsson.cs.ma.tess.api.logging;

/**
 * The log a service writes to.
 */
public interface Logging {
}
