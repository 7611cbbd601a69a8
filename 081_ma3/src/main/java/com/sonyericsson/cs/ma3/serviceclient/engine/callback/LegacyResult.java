package com.sonyericsson.cs.ma3.serviceclient.engine.callback;

/**
 * The result of a service execution in the form of the older engine.
 */
public interface LegacyResult {
}
