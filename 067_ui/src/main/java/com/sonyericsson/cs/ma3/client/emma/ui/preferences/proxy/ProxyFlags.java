package com.sonyericsson.cs.ma3.client.emma.ui.preferences.proxy;

/**
 * The flag the proxy dialogs test after a step: 0 (the normal path) ends the step.
 */
public class ProxyFlags {

    public static int sequenceFlag;

    private ProxyFlags() {
    }
}
