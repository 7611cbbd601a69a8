/*
 * Request carrying an array of script keys to fetch; the array is fixed at construction and
 * returned unchanged by getScripts.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataGetScriptKey;

public class GetScriptRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataGetScriptKey[] aScripts;

    private static final String procedureName = "".intern();

    /**
     * @param aScripts
     *            Script keys to get
     */
    public GetScriptRequest(DataGetScriptKey[] aScripts) {
        this.aScripts = aScripts;
    }

    public DataGetScriptKey[] getScripts() {
        return aScripts;
    }

    /**
     * Returns one static name shared by every instance, so all GetScriptRequest objects name the
     * same procedure.
     */
    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
