/*
 * Wraps a DataState so that lists show its aName through toString and callers can read its
 * aStateId.
 */
package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;

public class StateItem {
	
	// Instance Variables
	private DataState state;

	// Constructors
	public StateItem(DataState state) {
		this.state = state;
	}
	
	public String toString() {
		return this.state.aName;
	}
	
	public long getStateId() {
		return this.state.aStateId;
	}


}
