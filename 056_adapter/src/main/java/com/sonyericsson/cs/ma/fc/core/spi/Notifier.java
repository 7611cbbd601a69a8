package com.sonyericsson.cs.ma.fc.core.spi;

/**
 * A notifier of the core, as the core creates it for the client.
 */
public interface Notifier {
}
