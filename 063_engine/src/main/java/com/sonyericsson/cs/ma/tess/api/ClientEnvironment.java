package com.sonyericsson.cs.ma.tess.api;

/**
 * The client a service runs in, as a service sees it.
 */
public interface ClientEnvironment {
}
