package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A script version together with the pass that lets the client fetch it.
 */
public class DataScriptSynchSecure extends DataScriptSynch {

    private static final long serialVersionUID = 1L;
    public long aSecurePass;
}
