/*
 * Carries the search criteria for an activation dongle search as a client request. The criteria
 * object is set once at construction and never replaced, and getProcedureName always reports
 * ADMIN_SEARCH_ACTIVATION_DONGLE.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class SearchActivationDongleRequest extends ClientRequest {
	/**
	 * Java serialization compares this value when reading the object back.
	 */
	private static final long serialVersionUID = 1L;
	private final DataSearchActivationDongle aDataSearchActivationDongle;
	
	public SearchActivationDongleRequest(DataSearchActivationDongle aDataSearchActivationDongle) {
		this.aDataSearchActivationDongle = aDataSearchActivationDongle;
	}
	
	public DataSearchActivationDongle getDataSearchActivationDongle() {
		return this.aDataSearchActivationDongle;
	}
	
	public String getProcedureName() {
		return "ADMIN_SEARCH_ACTIVATION_DONGLE";
	}
}
