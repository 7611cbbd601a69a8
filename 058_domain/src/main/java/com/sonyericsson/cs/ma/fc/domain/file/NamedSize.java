package com.sonyericsson.cs.ma.fc.domain.file;

/**
 * A named size: the result of a service execution (its duration and its result message), or a
 * file and its length.
 */
public interface NamedSize {

    long getSize();

    String getName();
}
