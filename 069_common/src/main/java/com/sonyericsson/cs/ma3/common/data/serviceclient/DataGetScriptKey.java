/*
 * Serializable request value naming a script by script id and domain id, a version number and
 * last-updated time, plus a secure pass; the constructor stores its five arguments unchanged in
 * public, mutable fields.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * Asks the server for a version of a script.
 */
public class DataGetScriptKey implements Serializable {

    private static final long serialVersionUID = 1L;
    public long aScriptId;
    public long aDomainId;
    public long aScriptVersionNumber;
    public long aScriptLastUpdated;
    public long aSecurePass;

    public DataGetScriptKey(long aScriptId, long aDomainId, long aScriptVersionNumber, long aScriptLastUpdated,
            long aSecurePass) {
        this.aScriptId = aScriptId;
        this.aDomainId = aDomainId;
        this.aScriptVersionNumber = aScriptVersionNumber;
        this.aScriptLastUpdated = aScriptLastUpdated;
        this.aSecurePass = aSecurePass;
    }
}
