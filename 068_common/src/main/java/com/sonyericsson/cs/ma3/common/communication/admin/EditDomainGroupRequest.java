/*
 * Sends an edited domain group to the server under the procedure name ADMIN_EDIT_DOMAIN_GROUP,
 * routed through a server context whose resource path is AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;

import java.net.URI;
import java.net.URISyntaxException;

public class EditDomainGroupRequest extends ClientRequest {
    
    private static final long serialVersionUID = 1L;
    
    private DataDomainGroup aDataDomainGroup;
    
    public EditDomainGroupRequest(DataDomainGroup aDataDomainGroup)
    {
    	this.aDataDomainGroup = aDataDomainGroup;
    	// This sets the inherited aServerContext field. The fixed path always parses, so the empty
    	// catch and the null return do not come into play.
    	aServerContext = new ServerContext() {
			@Override
			public URI getResourcePath() {
				 try
	             {
	                     return new URI("AdminDbServlet"); //$NON-NLS-1$
	             }
	             catch (URISyntaxException ignore)
	             {
	                     // Nothing to do
	             }
	             return null;
			}
         };
    }
    
    public DataDomainGroup getDataDomainGroup() {
    	return this.aDataDomainGroup;
    }

	@Override
	public String getProcedureName() {
		return "ADMIN_EDIT_DOMAIN_GROUP";
	}
}
