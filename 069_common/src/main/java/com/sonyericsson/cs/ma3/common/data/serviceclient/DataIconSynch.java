package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The version of an icon that a script or product uses.
 */
public class DataIconSynch extends DataIconSynchResult {

    private static final long serialVersionUID = 1L;
    public long aIconId;
    public long aIconLastUpdated;
}
