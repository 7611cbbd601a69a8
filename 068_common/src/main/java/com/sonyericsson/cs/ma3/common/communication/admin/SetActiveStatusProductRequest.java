package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataProduct;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Request object for SetActiveStatusProductRequest for the AdminDbServlet.
 */
public class SetActiveStatusProductRequest extends ClientRequest
{
    private static final long serialVersionUID = 1L;

    private DataProduct aProduct = null;
    
    /**
     * Constructor
     * @param aProduct The DataProduct to change the status of
     */
    public SetActiveStatusProductRequest(DataProduct aProduct)
    {
        // A null product is accepted here, but getStatus will then throw NullPointerException.
        this.aProduct = aProduct;

        aServerContext = new ServerContext()
        {
            @Override
            public URI getResourcePath()
            {
                try
                {
                    // This literal is a valid relative URI, so the catch never runs. If it is
                    // edited into an invalid one, this method returns null instead of throwing.
                    return new URI("AdminDbServlet");
                }
                catch (URISyntaxException e)
                {
                    // Unreachable
                    return null;
                }
            }
        };
    }

    /** @return The DataProduct to change the status of */
    public DataProduct getProduct()
    {
        return aProduct;
    }

    /**
     * Get the status
     * @return the status
     */
    public long getStatus()
    {
        // Reads the product's status at call time, so later changes to the same product object are
        // seen.
        return aProduct.aRecordStatusId;
    }

    @Override
    public String getProcedureName()
    {
        return "ADMIN_SET_ACTIVE_STATUS_PRODUCT";
    }

}
