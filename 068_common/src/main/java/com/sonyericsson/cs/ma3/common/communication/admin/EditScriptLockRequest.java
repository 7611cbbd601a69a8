/*
 * Asks the server to run ADMIN_EDIT_SCRIPT_LOCK on one DataScript, with a flag saying whether the
 * script object should come back in the reply. The constructor sets both fields and a
 * ServerContext that resolves to the relative AdminDbServlet URI.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;

import java.net.URI;
import java.net.URISyntaxException;

public class EditScriptLockRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataScript aScript;
    /**
     * Only stored here and exposed through getObjectInResponse; the class itself never reads it.
     */
    private boolean aObjectInResponse;
    
    public EditScriptLockRequest(DataScript script, boolean objectInResponse) {
        this.aScript = script;
        this.aObjectInResponse = objectInResponse;

        aServerContext = new ServerContext() {
            
            public URI getResourcePath() {
                URI path;
                try {
                    path = new URI("AdminDbServlet");
                } catch (URISyntaxException e) {
                    path = null;
                }

                return path;
            }
        };

    }

    public boolean getObjectInResponse() {
        return aObjectInResponse;
    }
    
    public DataScript getScript() {
        return aScript;
    }

    public String getProcedureName() {
        return "ADMIN_EDIT_SCRIPT_LOCK";
    }
}
