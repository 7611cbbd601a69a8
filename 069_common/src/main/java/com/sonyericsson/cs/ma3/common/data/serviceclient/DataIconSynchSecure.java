package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * An icon version together with the pass that lets the client fetch it.
 */
public class DataIconSynchSecure extends DataIconSynch {

    private static final long serialVersionUID = 1L;
    public long aSecurePass;
}
