/*
 * Client request asking for synchronisation of scripts, each given by a DataScriptDomainId,
 * optionally with DataIdentifier values. The one-argument constructor leaves the identifiers null,
 * so callers of getIdentfiers must handle null as well as arrays. Arrays are stored and returned
 * as the same references, so later changes made by the caller show through.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

public class SelectedScriptSynchRequest extends ClientRequest {

    private DataScriptDomainId[] aScriptsToSynch;
    private DataIdentifier[] aIdentfiers;

    private static final long serialVersionUID = 1L;

    private final static String procedureName;

    static {
        char[] procedureNameCharArray = "".toCharArray();
        for (int i = 0; i < procedureNameCharArray.length; i++) {
            // Keys cycle 123, 95, 68, 68, 69 by index modulo 5, so indices 2 and 3 share the key
            // 68.
            procedureNameCharArray[i] ^= i % 5 == 0 ? 123 : i % 5 == 1 ? 95 : i % 5 == 2 ? 68 : i % 5 == 3 ? 68
                    : 69;
        }
        procedureName = new String(procedureNameCharArray).intern();
    }

    public SelectedScriptSynchRequest(DataScriptDomainId[] scriptsToSynch, DataIdentifier[] identifiers) {
        aScriptsToSynch = scriptsToSynch;
        aIdentfiers = identifiers;
    }

    public SelectedScriptSynchRequest(DataScriptDomainId[] scriptsToSynch) {
        aScriptsToSynch = scriptsToSynch;
        aIdentfiers = null;
    }

    public DataIdentifier[] getIdentfiers() {
        return aIdentfiers;
    }

    public DataScriptDomainId[] getScriptsToSynch() {
        return aScriptsToSynch;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

}
