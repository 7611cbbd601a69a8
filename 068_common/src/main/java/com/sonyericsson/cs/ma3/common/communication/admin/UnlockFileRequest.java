package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Server request to UnlockFile.
 *
 */
public class UnlockFileRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataFile aFile;
    private boolean aObjectInResponse;

    /**
     * Creates a new UnlockFile request.
     *
     * @param aFile
     *            the file to unlock.
     * @param aObjectInResponse
     *            true if the full updated object will be sent as response, otherwise false.
     */
    public UnlockFileRequest(final DataFile aFile, final boolean aObjectInResponse)
    {
        this.aFile = aFile;
        this.aObjectInResponse = aObjectInResponse;

        // The anonymous ServerContext sends this request to the relative path AdminDbServlet. The
        // other unlock and update requests in this package build the same path the same way.
        this.aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                URI lResourcePath = null;

                try
                {
                    // This literal is a valid relative URI, so the catch is never reached. Null is
                    // returned only if the string is edited into an invalid URI.
                    lResourcePath = new URI("AdminDbServlet");
                }
                catch (URISyntaxException e)
                {
                    // happens only if invalid servlet URI
                }

                return lResourcePath;
            }
        };
    }

    /**
     * @return the file to unlock.
     */
    public DataFile getFile()
    {
        return this.aFile;
    }

    /**
     * @return true if full updated object will be sent as response, otherwise false.
     */
    public boolean getObjectInResponse()
    {
        return this.aObjectInResponse;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_UNLOCK_FILE";
    }
}
