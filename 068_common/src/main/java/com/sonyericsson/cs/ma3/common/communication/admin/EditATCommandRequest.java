package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataATCommand;

/**
 * Request for editing existing AT-command.
 * 
 */
public class EditATCommandRequest extends ClientRequest {

	private static final long serialVersionUID = 1L;

	/** Edited AT-command. */
	private final DataATCommand aDataATCommand;

	/**
	 * Create request with wanted parameters.
	 * 
	 * @param aDataATCommand
	 *            Edited AT-command object.
	 */
	public EditATCommandRequest(DataATCommand aDataATCommand) {

		this.aDataATCommand = aDataATCommand;
	}

	/**
	 * Get AT-command.
	 * 
	 * @return Data AT-command.
	 */
	public DataATCommand getDataATCommand() {

		return aDataATCommand;
	}

	@Override
	public String getProcedureName() {

		// Unlike the ADMIN_EDIT_* names, this one carries a PROCEDURE_ prefix, so anything
		// matching on it must use this exact string.
		return "PROCEDURE_ADMIN_EDIT_ATCOMMAND";
	}
}
