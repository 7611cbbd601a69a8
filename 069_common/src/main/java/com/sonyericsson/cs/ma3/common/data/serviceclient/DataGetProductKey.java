/*
 * Serializable request value naming a product by id, version number and last-updated time, plus a
 * secure pass; the constructor copies its four arguments unchanged into public, mutable fields.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Asks the server for a version of a product.
 */
public class DataGetProductKey implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aId;
    public long aProductVersionNumber;
    public long aProductLastUpdated;
    public long aSecurePass;

    public DataGetProductKey(long aId, long aProductVersionNumber, long aProductLastUpdated, long aSecurePass) {
        this.aId = aId;
        this.aProductVersionNumber = aProductVersionNumber;
        this.aProductLastUpdated = aProductLastUpdated;
        this.aSecurePass = aSecurePass;
    }
}
