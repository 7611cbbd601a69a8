package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataASPCustomer;

/**
 * Editing ASP customer response object
 * 
 */
public class EditASPCustomerResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;

	/**
	 * Final reference to the edited customer. The getter returns this same object, not a copy.
	 */
	private final DataASPCustomer aASPCustomer;

	/**
	 * Constructor with ASP customer
	 * 
	 * @param aASPCustomer
	 *            Edited ASP customer.
	 */
	public EditASPCustomerResponse(DataASPCustomer aASPCustomer) {

		this.aASPCustomer = aASPCustomer;
	}

	/**
	 * Get updated data ASP customer object
	 * 
	 * @return Edited data ASP customer
	 */
	public DataASPCustomer getDataASPCustomer() {

		return aASPCustomer;
	}
}
