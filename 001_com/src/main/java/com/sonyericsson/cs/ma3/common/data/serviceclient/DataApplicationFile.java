/*
 * Holds the name, path and version of an application file, plus an archive flag, as a serializable
 * value with public fields. The flag is false unless a caller passes it in.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Name, path and version of an application file, and whether it is an archive.
 */
public class DataApplicationFile implements Serializable
{
    private static final long serialVersionUID = 1L;
    public String aName;
    public String aPath;
    public String aVersion;
    public boolean aArchive;

    /**
     * The three-argument form always leaves aArchive false. Use the four-argument constructor to
     * mark the file as an archive.
     */
    public DataApplicationFile(String aName, String aPath, String aVersion)
    {
        this.aName = aName;
        this.aPath = aPath;
        this.aVersion = aVersion;
        this.aArchive = false;
    }

    public DataApplicationFile(String aName, String aPath, String aVersion, boolean aArchive)
    {
        this.aName = aName;
        this.aPath = aPath;
        this.aVersion = aVersion;
        this.aArchive = aArchive;
    }
}
