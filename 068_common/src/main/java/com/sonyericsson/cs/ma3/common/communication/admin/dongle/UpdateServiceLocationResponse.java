/*
 * Returns a service location in a server response after an update; the getter hands back the
 * reference passed to the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;

public class UpdateServiceLocationResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final ServiceLocation aServiceLocation;
	
	public UpdateServiceLocationResponse(ServiceLocation aServiceLocation) {
		this.aServiceLocation = aServiceLocation;
	}
	
	public ServiceLocation getServiceLocation() {
		return this.aServiceLocation;
	}	
}
