package com.sonyericsson.cs.ma3.client.dispatch2;

/**
 * Marks the class that provides the entries (patterns and node classes) the tokenizer matches.
 */
public interface EntryProvider {
}
