package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Exchange info with the server to be able to export one FileVersion
 */
public class SetupFileExportRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;
    /**
     * This is a primitive long, so it is never null. Any value, including zero or a negative one,
     * is passed on unchecked.
     */
    private long aFileVersionId;

    /**
     * Instantiates a new setup file export request.
     * @param aFileVersionId the file version id of the file that, client wants to export
     */
    public SetupFileExportRequest(long aFileVersionId)
    {
        this.aFileVersionId = aFileVersionId;

        aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                try
                {
                    // This literal is a valid relative URI, so the catch never runs. An invalid
                    // edit would make this return null rather than throw.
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

    /**
     * Gets the file version id.
     * @return file version id
     */
    public long getFileVersionId()
    {
        return aFileVersionId;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_SETUP_FILE_EXPORT";
    }
}
