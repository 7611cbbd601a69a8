package com.sonyericsson.cs.ma.fc.core.components;

/**
 * The subscription of a session of the core.
 */
public interface Subscription {
}
