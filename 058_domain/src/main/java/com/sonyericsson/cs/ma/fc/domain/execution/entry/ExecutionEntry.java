package com.sonyericsson.cs.ma.fc.domain.execution.entry;

/**
 * A file a service execution uses.
 */
public interface ExecutionEntry {
}
