package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * The version of a product, its icon, and the pass that lets the client fetch it.
 */
public class DataProductSynch implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aId;
    public long aProductVersionNumber;
    public long aProductLastUpdated;
    public DataIconSynchResult aIconSynch;
    public long aSecurePass;

    public DataProductSynch(long aId, long aProductVersionNumber, long aProductLastUpdated,
            DataIconSynchResult aIconSynch, long aSecurePass) {
        this.aId = aId;
        this.aProductVersionNumber = aProductVersionNumber;
        this.aProductLastUpdated = aProductLastUpdated;
        this.aIconSynch = aIconSynch;
        this.aSecurePass = aSecurePass;
    }
}
