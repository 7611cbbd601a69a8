package com.sonyericsson.cs.ma3.serviceclient.gui;

/**
 * The window a {@link ScriptListLoader} loads the server's script list for. The loader keeps it and calls
 * nothing on it.
 */
interface ScriptOwner {
}
