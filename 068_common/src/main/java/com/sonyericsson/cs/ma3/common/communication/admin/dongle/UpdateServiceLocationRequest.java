/*
 * Sends a service location to be updated as a client request. The reference is fixed at
 * construction, getProcedureName reports UPDATE_SERVICE_LOCATION, and toString embeds the
 * location's own text.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma.domain.dongle.ServiceLocation;

public class UpdateServiceLocationRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private final ServiceLocation aServiceLocation;
	
	public UpdateServiceLocationRequest(ServiceLocation aServiceLocation) {
		this.aServiceLocation = aServiceLocation;
	}
	
	public ServiceLocation getServiceLocation() {
		return this.aServiceLocation;
	}
	
	public String getProcedureName() {
		return "UPDATE_SERVICE_LOCATION";
	}
	
	@Override
	public String toString() {
		StringBuilder lStringBuilder = new StringBuilder();
		lStringBuilder.append("UpdateServiceLocationRequest [");
		lStringBuilder.append("aServiceLocation=");
		// StringBuilder.append on an object goes through String.valueOf, so a null location prints
		// as null and any other location prints its own toString text.
		lStringBuilder.append(this.aServiceLocation);
		lStringBuilder.append("]");
		return lStringBuilder.toString();
	}
}
