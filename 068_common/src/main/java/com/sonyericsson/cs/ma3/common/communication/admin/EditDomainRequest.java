/*
 * Sends an edited domain to the server under the procedure name ADMIN_EDIT_DOMAIN, with the
 * inherited server context pointing at the AdminDbServlet resource path.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;

import java.net.URI;
import java.net.URISyntaxException;

public class EditDomainRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;
	
	private DataDomain aDomain;
	
	public EditDomainRequest(DataDomain aDomain) {
		this.aDomain = aDomain;
		// Each request gets its own anonymous context. A URISyntaxException would be swallowed and
		// yield a null path.
		aServerContext = new ServerContext() {
			@Override
			public URI getResourcePath() {
				try {
					return new URI("AdminDbServlet");
				}
				catch (URISyntaxException lE) {
				}
				return null;
			}
		};
	}

	public DataDomain getDomain() {
		return this.aDomain;
	}

	@Override
	public String getProcedureName() {
		return "ADMIN_EDIT_DOMAIN";
	}
    
}
