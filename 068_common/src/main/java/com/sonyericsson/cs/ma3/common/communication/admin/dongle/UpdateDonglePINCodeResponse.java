/*
 * Returns an activation dongle in a server response after its PIN code is updated; the reference
 * is stored and returned as given.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;

public class UpdateDonglePINCodeResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final ActivationDongle aActivationDongle;
	
	public UpdateDonglePINCodeResponse(ActivationDongle aActivationDongle) {
		this.aActivationDongle = aActivationDongle;
	}
	
	public ActivationDongle getActivationDongle() {
		return this.aActivationDongle;
	}	
}
