/*
 * Returns a dongle's PUK code as a plain string. A null PUKCode throws in the constructor, and
 * each getter call builds a new PUKCode from that string.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.PUKCode;

public class ViewDonglePUKCodeResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final String aPUKCode;
	
	public ViewDonglePUKCodeResponse(PUKCode aPUKCode) {
		this.aPUKCode = aPUKCode.getCode();
	}
	
	public PUKCode getPUKCode() {
		return new PUKCode(this.aPUKCode);
	}	
}
