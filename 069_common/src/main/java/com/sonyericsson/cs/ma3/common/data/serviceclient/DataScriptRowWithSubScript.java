/*
 * Script row that calls another script, identified by id together with a version number and a
 * last-updated time; the six row fields go to DataScriptRow unchanged.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row that runs another script.
 */
public class DataScriptRowWithSubScript extends DataScriptRow {

    private static final long serialVersionUID = 1L;
    /**
     * No domain id is stored for the sub script, unlike DataScriptDomainId and DataGetScriptKey,
     * which name a script by script and domain id together.
     */
    public long aSubScriptId;
    public long aSubScriptVersionNumber;
    public long aSubScriptLastUpdated;

    public DataScriptRowWithSubScript(String aScriptRowName, String aDisplayText, long aRowNumber,
            boolean aExitOnError, String aScriptMethodName, DataScriptRowParamValue[] aScriptRowParameters,
            long aSubScriptId, long aSubScriptVersionNumber, long aSubScriptLastUpdated) {
        super(aScriptRowName, aDisplayText, aRowNumber, aExitOnError, aScriptMethodName, aScriptRowParameters);
        this.aSubScriptId = aSubScriptId;
        this.aSubScriptVersionNumber = aSubScriptVersionNumber;
        this.aSubScriptLastUpdated = aSubScriptLastUpdated;
    }
}
