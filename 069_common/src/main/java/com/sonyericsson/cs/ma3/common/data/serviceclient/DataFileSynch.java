/*
 * Holds the synchronisation data of one file version: ids, update times, content info id, content
 * length, security tag and release status, as a kind of DataFileSynchResult. It is built either
 * from all eight values or from a DataFile, which supplies seven of them.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * The version of a file that a script uses.
 */
public class DataFileSynch extends DataFileSynchResult {

    private static final long serialVersionUID = 1L;
    public long aFileId;
    public long aFileVersionId;
    public long aFileLastUpdated;
    public long aFileVersionLastUpdated;
    public long aFileContentInfoId;
    public long aFileContentLength;
    public String aFileSecurityTag;
    public int aFileReleaseStatus;

    public DataFileSynch(long aFileId, long aFileVersionId, long aFileLastUpdated, long aFileVersionLastUpdated,
            long aFileContentInfoId, long aFileContentLength, String aFileSecurityTag, int aFileReleaseStatus) {
        this.aFileId = aFileId;
        this.aFileVersionId = aFileVersionId;
        this.aFileLastUpdated = aFileLastUpdated;
        this.aFileVersionLastUpdated = aFileVersionLastUpdated;
        this.aFileContentInfoId = aFileContentInfoId;
        this.aFileContentLength = aFileContentLength;
        this.aFileSecurityTag = aFileSecurityTag;
        this.aFileReleaseStatus = aFileReleaseStatus;
    }

    public long getFileContentInfoId() {
        return aFileContentInfoId;
    }

    public long getFileContentLength() {
        return aFileContentLength;
    }

    /**
     * The synchronisation data of a file; its release status is unknown (-1).
     */
    public DataFileSynch(DataFile file) {
        // Maps DataFile's aFileLastUpdate and aFileVersionLastUpdate to the differently named
        // aFileLastUpdated and aFileVersionLastUpdated; a null file throws NullPointerException
        // before any field is set.
        this(file.aFileId, file.aFileVersionId, file.aFileLastUpdate, file.aFileVersionLastUpdate,
                file.aFileContentInfoId, file.aFileContentLength, file.aFileSecurityTag, -1);
    }
}
