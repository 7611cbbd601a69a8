/*
 * Callback handed the new ConnectionStatus whenever a status change is reported.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication;

public interface ConnectionStatusListener {
    void onStatusChanged(ConnectionStatus connectionStatus);
}
