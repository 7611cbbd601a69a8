package com.sonyericsson.cs.ma.domain.software;

/**
 * The software installed in a device unit.
 */
public final class Software {
}
