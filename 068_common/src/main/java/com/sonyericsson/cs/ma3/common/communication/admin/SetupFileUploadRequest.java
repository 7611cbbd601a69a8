package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Exchange info with the server to be able to upload a new file.
 */
public class SetupFileUploadRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new setup file upload request.
     */
    public SetupFileUploadRequest()
    {
        // This request carries no payload of its own. Only its context and procedure name set it
        // apart.
        aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                try
                {
                    // This literal is a valid relative URI, so the catch never runs. An invalid
                    // edit would make this return null.
                    return new URI("AdminDbServlet");
                }
                catch (URISyntaxException e)
                {
                    // Unreachable ...
                    return null;
                }
            }
        };
    }

    @Override
    public String getProcedureName()
    {
        return "PROCEDURE_ADMIN_SETUP_FILE_UPLOAD";
    }
}
