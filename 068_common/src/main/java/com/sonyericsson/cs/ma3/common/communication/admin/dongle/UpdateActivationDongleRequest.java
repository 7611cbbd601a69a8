/*
 * Sends an activation dongle to be updated as a client request. The dongle reference is fixed at
 * construction, and getProcedureName reports UPDATE_ACTIVATION_DONGLE.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;

public class UpdateActivationDongleRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private final ActivationDongle aActivationDongle;
	
	public UpdateActivationDongleRequest(ActivationDongle aActivationDongle) {
		this.aActivationDongle = aActivationDongle;
	}
	
	public ActivationDongle getActivationDongle() {
		return this.aActivationDongle;
	}
	
	public String getProcedureName() {
		return "UPDATE_ACTIVATION_DONGLE";
	}
}
