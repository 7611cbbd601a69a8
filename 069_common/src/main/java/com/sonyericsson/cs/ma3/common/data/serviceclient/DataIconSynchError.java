package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * An icon that could not be synchronised, and why.
 */
public class DataIconSynchError extends DataIconSynchResult {

    private static final long serialVersionUID = 1L;
    public String aErrorMessage;
}
