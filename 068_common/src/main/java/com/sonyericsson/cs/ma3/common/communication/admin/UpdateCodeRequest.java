package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;
import com.sonyericsson.cs.ma3.common.data.admin.DataCodeVersion;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Server request to UpdateCode.
 *
 */
public class UpdateCodeRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataCode aCode;
    private DataCodeVersion aCodeVersion;

    /**
     * Creates a new UpdateCode request.
     *
     * @param aCode
     *            the code to update.
     * @param aCodeVersion
     *            the code version to update.
     */
    public UpdateCodeRequest(final DataCode aCode, final DataCodeVersion aCodeVersion)
    {
        this.aCode = aCode;
        this.aCodeVersion = aCodeVersion;

        // An anonymous ServerContext per instance directs this request to the relative path
        // AdminDbServlet, matching the unlock and other update requests in this package.
        this.aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                URI lResourcePath = null;

                try
                {
                    // A valid relative URI literal, so the catch is unreachable as written. A null
                    // resource path could only come from editing this string.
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
     * @return the code to update.
     */
    public DataCode getCode()
    {
        return this.aCode;
    }

    /**
     * @return the code version to update.
     */
    public DataCodeVersion getCodeVersion()
    {
        return this.aCodeVersion;
    }

    @Override
    public String getProcedureName()
    {
        // The operation is named EDIT here, while the class says Update.
        return "ADMIN_EDIT_CODE";
    }
}
