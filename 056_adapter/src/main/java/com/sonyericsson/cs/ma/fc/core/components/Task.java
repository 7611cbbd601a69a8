package com.sonyericsson.cs.ma.fc.core.components;

/**
 * The task of a session of the core.
 */
public interface Task {
}
