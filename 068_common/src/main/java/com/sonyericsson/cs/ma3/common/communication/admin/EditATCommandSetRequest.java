package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataATCommandSet;

/**
 * Request for editing existing AT-command set.
 * 
 */
public class EditATCommandSetRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	/** Edited AT-command set. */
	private final DataATCommandSet aDataATCommandSet;

	/**
	 * Create request with wanted parameters.
	 * 
	 * @param aDataATCommandSet
	 *            Edited AT-command set object.
	 */
	public EditATCommandSetRequest(DataATCommandSet aDataATCommandSet) {

		this.aDataATCommandSet = aDataATCommandSet;
	}

	/**
	 * Get AT-command set.
	 * 
	 * @return Data AT-command set.
	 */
	public DataATCommandSet getDataATCommandSet() {

		return aDataATCommandSet;
	}

	/**
	 * @return The stored procedure to be used in this transfer object.
	 */
	@Override
	public String getProcedureName() {

		// Carries the PROCEDURE_ prefix, like the AT-command edit, so anything matching on it must
		// use this exact string.
		return "PROCEDURE_ADMIN_EDIT_ATCOMMAND_SET";
	}

}
