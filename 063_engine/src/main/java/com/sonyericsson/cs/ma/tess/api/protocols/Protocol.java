package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * A protocol a service talks to the device in.
 */
public interface Protocol {
}
