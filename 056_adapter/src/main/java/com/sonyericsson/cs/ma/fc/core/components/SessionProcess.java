package com.sonyericsson.cs.ma.fc.core.components;

/**
 * The process of a session of the core.
 */
public interface SessionProcess {
}
