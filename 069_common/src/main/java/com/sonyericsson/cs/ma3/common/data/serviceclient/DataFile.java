/*
 * Describes one file version as the server sends it: ids, names, tags, properties, content length
 * and update times, all public fields set by one constructor and read by getters. The constructor
 * fills every field except aFileReleaseNotes, which stays null until a caller assigns the public
 * field. DataFileSynch(DataFile) copies the ids, update times, content info id, length and
 * security tag from an object of this type.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * A version of a file as the server describes it.
 */
public class DataFile implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aFileId;
    public long aFileVersionId;
    public String aFileName;
    public String aFileDescription;
    public String aFilePresentation;
    public String aFileVersionName;
    public String aFileFormatTag;
    public String aFileSecurityTag;
    public String aFileTypeTag;
    public long aFileContentInfoId;
    /**
     * The array is stored by reference, so getFileProperties returns the very array the
     * constructor received, and a change made through either reference is seen by both.
     */
    public DataFileProperty[] aFileProperties;
    public long aFileContentLength;
    public long aFileLastUpdate;
    public long aFileVersionLastUpdate;
    public String aFileReleaseNotes;

    /**
     * Takes its arguments in field order, without release notes; since many adjacent arguments
     * share the type String or long, a swapped pair still compiles, so check the order at each
     * call.
     */
    public DataFile(long aFileId, long aFileVersionId, String aFileName, String aFileDescription,
            String aFilePresentation, String aFileVersionName, String aFileFormatTag, String aFileSecurityTag,
            String aFileTypeTag, long aFileContentInfoId, DataFileProperty[] aFileProperties,
            long aFileContentLength, long aFileLastUpdate, long aFileVersionLastUpdate) {
        this.aFileId = aFileId;
        this.aFileVersionId = aFileVersionId;
        this.aFileName = aFileName;
        this.aFileDescription = aFileDescription;
        this.aFilePresentation = aFilePresentation;
        this.aFileVersionName = aFileVersionName;
        this.aFileFormatTag = aFileFormatTag;
        this.aFileSecurityTag = aFileSecurityTag;
        this.aFileTypeTag = aFileTypeTag;
        this.aFileContentInfoId = aFileContentInfoId;
        this.aFileProperties = aFileProperties;
        this.aFileContentLength = aFileContentLength;
        this.aFileLastUpdate = aFileLastUpdate;
        this.aFileVersionLastUpdate = aFileVersionLastUpdate;
    }

    public long getFileId() {
        return aFileId;
    }

    public long getFileVersionId() {
        return aFileVersionId;
    }

    public String getFileName() {
        return aFileName;
    }

    public String getFileDescription() {
        return aFileDescription;
    }

    public String getFilePresentation() {
        return aFilePresentation;
    }

    public String getFileVersionName() {
        return aFileVersionName;
    }

    public String getFileSecurityTag() {
        return aFileSecurityTag;
    }

    public String getFileTypeTag() {
        return aFileTypeTag;
    }

    public long getFileContentInfoId() {
        return aFileContentInfoId;
    }

    public DataFileProperty[] getFileProperties() {
        return aFileProperties;
    }

    public long getFileContentLength() {
        return aFileContentLength;
    }

    public long getFileLastUpdate() {
        return aFileLastUpdate;
    }

    public long getFileVersionLastUpdate() {
        return aFileVersionLastUpdate;
    }

    /**
     * Returns null for any object built by the constructor alone, because only a direct assignment
     * of aFileReleaseNotes sets it.
     */
    public String getFileReleaseNotes() {
        return aFileReleaseNotes;
    }
}
