package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataASPCustomer;

/**
 * Request for editing existing ASP customer
 * 
 */

public class EditASPCustomerRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	/**
	 * Final, so the reference cannot be replaced, though the customer object itself stays mutable.
	 * Unlike the Create requests, this constructor sets no ServerContext.
	 */
	private final DataASPCustomer aDataASPCustomer;

	/**
	 * Create request with wanted parameters
	 * 
	 * @param aDataASPCustomer
	 *            Edited customer object
	 */
	public EditASPCustomerRequest(DataASPCustomer aDataASPCustomer) {

		this.aDataASPCustomer = aDataASPCustomer;
	}

	/**
	 * Get ASP customer
	 * 
	 * @return Data ASP customer
	 */
	public DataASPCustomer getASPCustomer() {

		return aDataASPCustomer;
	}

	@Override
	public String getProcedureName() {

		return "ADMIN_EDIT_ASPCUSTOMER";
	}
}
