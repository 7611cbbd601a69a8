/*
 * Requests a new PIN code for one dongle, named by its id along with a last-updated value. The
 * code is kept as a plain string and turned back into a PINCode on each read; getProcedureName
 * reports UPDATE_DONGLE_PIN_CODE.
 */
package com.sonyericsson.cs.ma3.common.communication.admin.dongle;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma.domain.dongle.PINCode;

public class UpdateDonglePINCodeRequest extends ClientRequest {
	private static final long serialVersionUID = 1L;
	private final long aDongleId;
	private final long aLastUpdated;
	private final String aPINCode;
	
	public UpdateDonglePINCodeRequest(long aDongleId, long aLastUpdated, PINCode aPINCode) {
		this.aDongleId = aDongleId;
		this.aLastUpdated = aLastUpdated;
		// A null PINCode throws NullPointerException here, because getCode is called on it.
		this.aPINCode = aPINCode.getCode();
	}
	
	public long getDongleId() {
		return this.aDongleId;
	}
	
	public PINCode getPINCode() {
		// Each call builds a new PINCode from the stored string, so two calls return distinct
		// objects.
		return new PINCode(this.aPINCode);
	}
	
	public long getLastUpdated() {
		return this.aLastUpdated;
	}
	
	public String getProcedureName() {
		return "UPDATE_DONGLE_PIN_CODE";
	}
	
	@Override
	public String toString() {
		StringBuilder lStringBuilder = new StringBuilder();
		lStringBuilder.append("UpdateDonglePINCodeRequest [");
		lStringBuilder.append("aDongleId=");
		lStringBuilder.append(this.aDongleId);
		// Asterisks stand in for the code, so the PIN is never part of this text; aLastUpdated is
		// also left out.
		lStringBuilder.append(", aPINCode=****");
		lStringBuilder.append("]");
		return lStringBuilder.toString();
	}
}
