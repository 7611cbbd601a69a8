/*
 * Builds a ClientRequest that asks the server to run the ADMIN_EDIT_FILE_LOCK procedure on one
 * DataFile. The constructor also sets an anonymous ServerContext, which points the request at the
 * relative AdminDbServlet resource. A flag records whether the caller wants the file object sent
 * back in the response.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

import java.net.URI;
import java.net.URISyntaxException;

public class EditFileLockRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private DataFile aFile;
    private boolean aObjectInResponse;
    
    public EditFileLockRequest(DataFile aFile, boolean objectInResponse) {
        this.aFile = aFile;
        this.aObjectInResponse = objectInResponse;

        // Assigns the inherited context field. The literal parses as a valid relative URI, so the
        // catch branch that returns null is not reached as written.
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
    
    public DataFile getFile() {
        return aFile;
    }

    public String getProcedureName() {
        return "ADMIN_EDIT_FILE_LOCK";
    }
}
