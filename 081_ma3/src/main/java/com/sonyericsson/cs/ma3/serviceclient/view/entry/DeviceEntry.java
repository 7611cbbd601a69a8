package com.sonyericsson.cs.ma3.serviceclient.view.entry;

import com.sonyericsson.cs.ma3.serviceclient.callback.ui.DeviceContext;

/**
 * A device as a view shows it: what the workbench hands back when the core asks for the device of a connection.
 */
public interface DeviceEntry extends DeviceContext {
}
