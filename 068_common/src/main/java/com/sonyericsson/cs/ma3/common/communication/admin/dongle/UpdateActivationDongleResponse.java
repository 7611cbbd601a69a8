/*
 * Returns an activation dongle in a server response after an update; the object passed to the
 * constructor is the one the getter returns.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;

public class UpdateActivationDongleResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final ActivationDongle aActivationDongle;
	
	public UpdateActivationDongleResponse(ActivationDongle aActivationDongle) {
		this.aActivationDongle = aActivationDongle;
	}
	
	public ActivationDongle getActivationDongle() {
		return this.aActivationDongle;
	}	
}
