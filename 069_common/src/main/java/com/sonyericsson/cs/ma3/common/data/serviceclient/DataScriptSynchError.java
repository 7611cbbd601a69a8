/*
 * Failure record for one script: ids, an error code and a message, assigned directly because there
 * is no constructor.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

/**
 * A script that could not be synchronised, and why.
 */
public class DataScriptSynchError extends DataScriptSynchResult {

    private static final long serialVersionUID = 1L;
    public long aScriptId;
    public long aDomainId;
    /**
     * Stays 0 when DataScriptSynch turns a failed file into one of these errors, since only the
     * ids and the message are set there.
     */
    public int aErrorCode;
    public String aErrorMessage;

    public long getScriptId() {
        return aScriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    public int getErrorCode() {
        return aErrorCode;
    }
}
