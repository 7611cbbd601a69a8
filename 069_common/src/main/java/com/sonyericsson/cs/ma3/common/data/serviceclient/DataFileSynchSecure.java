/*
 * Extends a file version record with a secure pass: the constructor forwards the eight file fields
 * to DataFileSynch unchanged and keeps the pass in its own public field.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A file version together with the pass that lets the client fetch it.
 */
public class DataFileSynchSecure extends DataFileSynch {

    private static final long serialVersionUID = 1L;
    public long aSecurePass;

    public DataFileSynchSecure(long aFileId, long aFileVersionId, long aFileLastUpdated, long aFileVersionLastUpdated,
            long aFileContentInfoId, long aFileContentLength, String aFileSecurityTag, int aFileReleaseStatus,
            long aSecurePass) {
        // Java requires the superclass call to come first, so aSecurePass is set only after the
        // inherited fields.
        super(aFileId, aFileVersionId, aFileLastUpdated, aFileVersionLastUpdated, aFileContentInfoId,
                aFileContentLength, aFileSecurityTag, aFileReleaseStatus);
        this.aSecurePass = aSecurePass;
    }
}
