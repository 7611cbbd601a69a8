package com.sonyericsson.cs.ma3.serviceclient.callback.ui;

/**
 * The device of a connection as the UI holds it.
 */
public interface DeviceContext {
}
