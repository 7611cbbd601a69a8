package com.sonyericsson.cs.ma.domain.address;

/**
 * An address a device unit reports about itself.
 */
public interface Address {
}
