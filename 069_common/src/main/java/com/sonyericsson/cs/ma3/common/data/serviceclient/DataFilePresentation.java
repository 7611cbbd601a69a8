/*
 * Carries what the client shows for a file a script uses, tied to a script domain id, plus a
 * result code and an error message. Three constructors share one base: the nine-argument one sets
 * the common fields, and the ten- and eleven-argument ones call it first, then add the format tag,
 * or the format tag and the release notes. No constructor sets aResultCode or aErrorMessage, so
 * they start at 0 and null until assigned.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * How a file that a script uses is shown to the user.
 */
public class DataFilePresentation implements Serializable {

    private static final long serialVersionUID = 1L;
    public DataScriptDomainId aScriptDomainId;
    public String aFilePresentation;
    public String aFileName;
    public String aFileDescription;
    public String aFileTypeTag;
    public String aFileVersionName;
    public int aFileReleaseStatus;
    public DataFileProperty[] aFileProperties;
    public long aFileContentLength;
    public String aFileFormatTag;
    public String aFileReleaseNotes;
    public int aResultCode;
    public String aErrorMessage;

    public DataFilePresentation(DataScriptDomainId aScriptDomainId, String aFilePresentation, String aFileName,
            String aFileDescription, String aFileTypeTag, String aFileVersionName, int aFileReleaseStatus,
            DataFileProperty[] aFileProperties, long aFileContentLength) {
        this.aScriptDomainId = aScriptDomainId;
        this.aFilePresentation = aFilePresentation;
        this.aFileName = aFileName;
        this.aFileDescription = aFileDescription;
        this.aFileTypeTag = aFileTypeTag;
        this.aFileVersionName = aFileVersionName;
        this.aFileReleaseStatus = aFileReleaseStatus;
        this.aFileProperties = aFileProperties;
        this.aFileContentLength = aFileContentLength;
    }

    /**
     * Release notes come right after the description here, before the type tag, unlike the field
     * order; with so many adjacent String parameters, a misplaced argument still compiles.
     */
    public DataFilePresentation(DataScriptDomainId aScriptDomainId, String aFilePresentation, String aFileName,
            String aFileDescription, String aFileReleaseNotes, String aFileTypeTag, String aFileFormatTag,
            String aFileVersionName, int aFileReleaseStatus, DataFileProperty[] aFileProperties,
            long aFileContentLength) {
        this(aScriptDomainId, aFilePresentation, aFileName, aFileDescription, aFileTypeTag, aFileVersionName,
                aFileReleaseStatus, aFileProperties, aFileContentLength);
        this.aFileReleaseNotes = aFileReleaseNotes;
        this.aFileFormatTag = aFileFormatTag;
    }

    /**
     * Differs from the nine-argument constructor only by aFileFormatTag, which sits between the
     * type tag and the version name; aFileReleaseNotes stays null.
     */
    public DataFilePresentation(DataScriptDomainId aScriptDomainId, String aFilePresentation, String aFileName,
            String aFileDescription, String aFileTypeTag, String aFileFormatTag, String aFileVersionName,
            int aFileReleaseStatus, DataFileProperty[] aFileProperties, long aFileContentLength) {
        this(aScriptDomainId, aFilePresentation, aFileName, aFileDescription, aFileTypeTag, aFileVersionName,
                aFileReleaseStatus, aFileProperties, aFileContentLength);
        this.aFileFormatTag = aFileFormatTag;
    }
}
