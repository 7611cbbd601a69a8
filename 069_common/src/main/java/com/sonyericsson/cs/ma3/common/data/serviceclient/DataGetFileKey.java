/*
 * Serializable request value holding a file version id and a secure pass, both set by the
 * constructor and left as public, mutable fields.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Asks the server for a file version.
 */
public class DataGetFileKey implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aFileVersionId;
    public long aSecurePass;

    public DataGetFileKey(long aFileVersionId, long aSecurePass) {
        this.aFileVersionId = aFileVersionId;
        this.aSecurePass = aSecurePass;
    }
}
