package com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure;

/**
 * The frame values a manifest transfer hands to its commands.
 */
public class ProtocolConstants {

    private int retries;

    public void setRetries(final int retries) {
        this.retries = retries;
    }

    public int getRetries() {
        return retries;
    }
}
