/*
 * Requests a change to a service location's record status, carrying the location id, the new
 * status id and a last-updated value. The constructor admits only a status id of 2, so every
 * instance that exists holds 2. getProcedureName reports SET_ACTIVE_STATUS_SERVICE_LOCATION.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class SetActiveStatusServiceLocationRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private final long aServiceLocationId;
	private final long aRecordStatusId;
	private final long aLastUpdated;
	
	public SetActiveStatusServiceLocationRequest(long aServiceLocationId, long aRecordStatusId, long aLastUpdated) {
		this.aServiceLocationId = aServiceLocationId;
		this.aLastUpdated = aLastUpdated;
		// Any other value, for example 1, throws a RuntimeException and no object reaches the
		// caller, even though the other two fields were already assigned; with 2 the value is
		// stored.
		if(aRecordStatusId == 2){
			this.aRecordStatusId = aRecordStatusId;
		}else{
			throw new RuntimeException("Record status id can only be set to 2");
		}
	}
	
	public long getServiceLocationId() {
		return this.aServiceLocationId;
	}
	
	public long getRecordStatusId() {
		return this.aRecordStatusId;
	}
	
	public long getLastUpdated() {
		return this.aLastUpdated;
	}
	
	public String getProcedureName() {
		return "SET_ACTIVE_STATUS_SERVICE_LOCATION";
	}
	
	@Override
	public String toString() {
		// Lists the three fields in this order: last-updated value, status id, then location id.
		StringBuilder lStringBuilder = new StringBuilder();
		lStringBuilder.append("SetActiveStatusServiceLocationRequest [");
		lStringBuilder.append("aLastUpdated=");
		lStringBuilder.append(this.aLastUpdated);
		lStringBuilder.append(", aRecordStatusId=");
		lStringBuilder.append(this.aRecordStatusId);
		lStringBuilder.append(", aServiceLocationId=");
		lStringBuilder.append(this.aServiceLocationId);
		lStringBuilder.append("]");
		return lStringBuilder.toString();
	}
}
