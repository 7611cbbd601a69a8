package com.sonyericsson.cs.ma.fc.core.spi;

/**
 * A provider of the core's status, as the core creates it for the client.
 */
public interface StatusProvider {
}
