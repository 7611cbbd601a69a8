/*
 * A plain serializable record of one file version: its id, record status id, version name and an
 * earlier-release flag, all public fields with no accessors.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/**
 * A version of a file.
 */
public class DataFileVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    public long aId;
    public long aRecordStatusId;
    public String aVersionName;
    public boolean aPreviouslyReleased;
}
