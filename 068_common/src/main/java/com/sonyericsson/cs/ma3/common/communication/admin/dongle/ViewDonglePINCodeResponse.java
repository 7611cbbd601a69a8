/*
 * Returns a dongle's PIN code as a plain string. A null PINCode throws in the constructor, and
 * each getter call builds a new PINCode from that string.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.PINCode;

public class ViewDonglePINCodeResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final String aPINCode;
	
	public ViewDonglePINCodeResponse(PINCode aPINCode) {
		this.aPINCode = aPINCode.getCode();
	}
	
	public PINCode getPINCode() {
		return new PINCode(this.aPINCode);
	}	
}
