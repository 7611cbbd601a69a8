package com.sonyericsson.cs.ma3.serviceclient.core.calls;

/**
 * Listener that receives a result flag together with an accompanying text.
 */
public interface StatusListener {

    void onResult(boolean connected, String terminalName);
}
