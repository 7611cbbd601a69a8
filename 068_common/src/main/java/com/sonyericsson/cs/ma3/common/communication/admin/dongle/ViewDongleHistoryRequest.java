/*
 * Asks for the event history of one dongle, identified only by its id; getProcedureName reports
 * ADMIN_VIEW_DONGLE_HISTORY.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class ViewDongleHistoryRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private final long aDongleId;
	
	public ViewDongleHistoryRequest(long aDongleId) {
		this.aDongleId = aDongleId;
	}
	
	public long getDongleId() {
		return this.aDongleId;
	}
	
	public String getProcedureName() {
		return "ADMIN_VIEW_DONGLE_HISTORY";
	}
}
