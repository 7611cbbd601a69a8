/*
 * Reply to a script lock edit that may carry a DataScript. When built with no arguments it carries
 * none, and getDataScript then returns null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

public class EditScriptLockResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    private DataScript aScript;
    
    public EditScriptLockResponse(DataScript script) {
        this.aScript = script;
    }

    public EditScriptLockResponse() {
        aScript = null;
    }

    public DataScript getDataScript() {
        return aScript;
    }
}
