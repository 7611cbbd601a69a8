package com.sonyericsson.cs.ma.fc.core.components;

/**
 * The query of a session of the core.
 */
public interface Query {
}
