/*
 * Wraps the list of dongle events sent back for a history request; the list reference is stored as
 * given, with no copy.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.DongleEvent;

import java.util.List;

public class ViewDongleHistoryResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final List<DongleEvent> aEvents;
	
	public ViewDongleHistoryResponse(List<DongleEvent> aEvents) {
		this.aEvents = aEvents;
	}
	
	public List<DongleEvent> getEvents() {
		return this.aEvents;
	}
}
