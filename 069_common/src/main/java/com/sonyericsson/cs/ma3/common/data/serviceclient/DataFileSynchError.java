package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A file that could not be synchronised, and why.
 */
public class DataFileSynchError extends DataFileSynchResult {

    private static final long serialVersionUID = 1L;
    public String aErrorMessage;
}
