/*
 * Request that carries an array of secure script-domain entries to synchronize, set once in the
 * constructor and read back through getScriptsToSynch.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainSecure;

public class GetScriptSynchRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataScriptDomainSecure[] aScriptsToSynch;

    private static final String procedureName = "".intern();

    /**
     * The array is stored by reference without a null check, so a null argument yields null from
     * getScriptsToSynch.
     */
    public GetScriptSynchRequest(DataScriptDomainSecure[] aScriptsToSynch) {
        this.aScriptsToSynch = aScriptsToSynch;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }

    public DataScriptDomainSecure[] getScriptsToSynch() {
        return aScriptsToSynch;
    }
}
