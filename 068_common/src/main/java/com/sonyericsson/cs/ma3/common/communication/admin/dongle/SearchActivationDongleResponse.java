/*
 * Wraps the activation dongles found by a search as a server response. The constructor keeps the
 * list reference it is given, with no copy and no null check, and the getter returns that same
 * list.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma.domain.dongle.ActivationDongle;

import java.util.List;

public class SearchActivationDongleResponse extends ServerResponse {
	private static final long serialVersionUID = 1L;
	private final List<ActivationDongle> aActivationDongleSearchResult;
	
	public SearchActivationDongleResponse(List<ActivationDongle> aActivationDongleSearchResult) {
		this.aActivationDongleSearchResult = aActivationDongleSearchResult;
	}
	
	public List<ActivationDongle> getActivationDongleSearchResult() {
		return this.aActivationDongleSearchResult;
	}
}
