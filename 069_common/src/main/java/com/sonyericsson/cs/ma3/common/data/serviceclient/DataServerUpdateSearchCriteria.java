/*
 * Serializable search criteria: a primary and a secondary update string, optionally bounded by
 * created and modified date ranges.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * What the client searches update scripts for.
 */
public class DataServerUpdateSearchCriteria implements Serializable {

    private static final long serialVersionUID = 1L;
    public String aPrimaryUpdate;
    public String aSecondaryUpdate;
    /**
     * The four bounds remain 0 when the two-argument constructor is used.
     */
    public long aCreatedFrom;
    public long aCreatedTo;
    public long aModifiedFrom;
    public long aModifiedTo;

    public DataServerUpdateSearchCriteria(String aPrimaryUpdate, String aSecondaryUpdate) {
        this.aPrimaryUpdate = aPrimaryUpdate;
        this.aSecondaryUpdate = aSecondaryUpdate;
    }

    /**
     * Criteria that also limit the dates the scripts were created and modified in.
     */
    public DataServerUpdateSearchCriteria(String aPrimaryUpdate, String aSecondaryUpdate, long aCreatedFrom,
            long aCreatedTo, long aModifiedFrom, long aModifiedTo) {
        // Delegates to the two-argument constructor for the strings before setting the four
        // bounds; a this() call must come first.
        this(aPrimaryUpdate, aSecondaryUpdate);
        this.aCreatedFrom = aCreatedFrom;
        this.aCreatedTo = aCreatedTo;
        this.aModifiedFrom = aModifiedFrom;
        this.aModifiedTo = aModifiedTo;
    }
}
