/*
 * Asks for the PUK code of one dongle, identified only by its id. getProcedureName reports
 * VIEW_DONGLE_PUK_CODE, and toString prints just the class name and the dongle id.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class ViewDonglePUKCodeRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private final long aDongleId;
	
	public ViewDonglePUKCodeRequest(long aDongleId) {
		this.aDongleId = aDongleId;
	}
	
	public long getDongleId() {
		return this.aDongleId;
	}
	
	public String getProcedureName() {
		return "VIEW_DONGLE_PUK_CODE";
	}
	
	@Override
	public String toString() {
		StringBuilder lStringBuilder = new StringBuilder();
		lStringBuilder.append("ViewDonglePUKCodeRequest [");
		lStringBuilder.append("aDongleId=");
		lStringBuilder.append(this.aDongleId);
		lStringBuilder.append("]");
		return lStringBuilder.toString();
	}
}
