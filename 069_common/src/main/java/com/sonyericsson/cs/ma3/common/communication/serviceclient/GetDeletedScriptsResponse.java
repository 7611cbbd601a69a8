package com.sonyericsson.cs.ma3.common.communication.serviceclient;

/**
 * Contains data of deleted scripts
 */
public class GetDeletedScriptsResponse extends ServerResponse_ServiceClient {

    private long[] aScriptIds;
    private long aLastDeletedTimeStamp;

    private static final long serialVersionUID = 1L;

    /**
     * Constructor
     * 
     * @param scriptIds
     *            scriptIds
     * @param lastDeletedTimeStamp
     *            lastDeletedTimeStamp
     */
    public GetDeletedScriptsResponse(final long[] scriptIds, final long lastDeletedTimeStamp) {
        aScriptIds = scriptIds;
        aLastDeletedTimeStamp = lastDeletedTimeStamp;
    }

    /**
     * Getter for deleted scriptId
     * 
     * @return deleted scriptId
     */
    public long[] getDeletedScriptIds() {
        return aScriptIds;
    }

    /**
     * Getter for lastDeleteTimeStamp
     * 
     * @return lastDeleteTimeStamp
     */
    public long getLastDeletedTimeStamp() {
        return aLastDeletedTimeStamp;
    }
}
