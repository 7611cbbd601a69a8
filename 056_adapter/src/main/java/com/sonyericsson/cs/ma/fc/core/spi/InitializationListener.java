package com.sonyericsson.cs.ma.fc.core.spi;

/**
 * The listener of the core's initialisation.
 */
public interface InitializationListener {
}
