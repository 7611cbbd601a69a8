/*
 * Serializable value holder describing one file version by version id, update times, content info
 * id, content length and security tag. ConnectionProcessor casts request parameters to it, and
 * DefaultRequestListenerImpl accepts it as request data for file lookups.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import java.io.Serializable;

public class DataFileSynchP2P implements Serializable
{
    /**
     * A fixed id keeps the serialized form readable between builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    public String aFileSecurityTag;

    public long aFileContentLength;

    public long aFileVersionLastUpdated;

    public long aFileContentInfoId;

    public long aFileLastUpdated;

    public long aFileVersionId;

    /**
     * Parameter order differs from field declaration order, so callers must pass the version id
     * first and the security tag last.
     */
    public DataFileSynchP2P(long fileVersionId, long fileLastUpdated, long fileVersionLastUpdated,
        long fileContentInfoId, long fileContentLength, String fileSecurityTag)
    {
        aFileVersionId = fileVersionId;
        aFileLastUpdated = fileLastUpdated;
        aFileVersionLastUpdated = fileVersionLastUpdated;
        aFileContentInfoId = fileContentInfoId;
        aFileContentLength = fileContentLength;
        aFileSecurityTag = fileSecurityTag;
    }
}
