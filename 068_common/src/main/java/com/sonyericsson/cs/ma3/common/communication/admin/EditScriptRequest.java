/*
 * Sends a DataScript and a DataScriptVersion to the server as a ClientRequest named
 * ADMIN_EDIT_SCRIPT. Both references are stored unchanged, and the constructor installs an
 * anonymous ServerContext that resolves to the relative AdminDbServlet URI.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataScript;
import com.sonyericsson.cs.ma3.common.data.admin.DataScriptVersion;

import java.net.URI;
import java.net.URISyntaxException;

public class EditScriptRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataScript aDataScript;
    private DataScriptVersion aDataScriptVersion;
        
    public EditScriptRequest(DataScript dataScript, DataScriptVersion dataScriptVersion) {
        this.aDataScript        = dataScript;
        this.aDataScriptVersion = dataScriptVersion;

        // The URI is rebuilt on every getResourcePath call. Because the literal is a valid
        // relative reference, the null fallback in the catch is not reached.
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

    public DataScript getScript() {
        return aDataScript;
    }

    public DataScriptVersion getScriptVersion() {
        return aDataScriptVersion;
    }
    
    public String getProcedureName() {
        return "ADMIN_EDIT_SCRIPT";
    }
}
