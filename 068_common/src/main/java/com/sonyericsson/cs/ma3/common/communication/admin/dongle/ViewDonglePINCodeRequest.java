/*
 * Asks for the PIN code of one dongle, identified only by its id. getProcedureName reports
 * VIEW_DONGLE_PIN_CODE, and toString prints just the class name and the dongle id.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class ViewDonglePINCodeRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private final long aDongleId;
	
	public ViewDonglePINCodeRequest(long aDongleId) {
		this.aDongleId = aDongleId;
	}
	
	public long getDongleId() {
		return this.aDongleId;
	}
	
	public String getProcedureName() {
		return "VIEW_DONGLE_PIN_CODE";
	}
	
	@Override
	public String toString() {
		StringBuilder lStringBuilder = new StringBuilder();
		lStringBuilder.append("ViewDonglePINCodeRequest [");
		lStringBuilder.append("aDongleId=");
		lStringBuilder.append(this.aDongleId);
		lStringBuilder.append("]");
		return lStringBuilder.toString();
	}
}
