package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * What the client searches update scripts for.
 */
public class DataServerUpdateSearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;
    public String aPrimaryUpdate;
    public String aSecondaryUpdate;

    public DataServerUpdateSearchCriteria(String aPrimaryUpdate, String aSecondaryUpdate) {
        this.aPrimaryUpdate = aPrimaryUpdate;
        this.aSecondaryUpdate = aSecondaryUpdate;
    }
}
