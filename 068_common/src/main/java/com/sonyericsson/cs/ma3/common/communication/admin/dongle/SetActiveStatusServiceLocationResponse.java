/*
 * Returns the service location in a server response after its active status is set; the reference
 * is stored as given and returned unchanged by the getter.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;

public class SetActiveStatusServiceLocationResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final ServiceLocation aServiceLocation;
	
	public SetActiveStatusServiceLocationResponse(ServiceLocation aServiceLocation) {
		this.aServiceLocation = aServiceLocation;
	}
	
	public ServiceLocation getServiceLocation() {
		return this.aServiceLocation;
	}	
}
