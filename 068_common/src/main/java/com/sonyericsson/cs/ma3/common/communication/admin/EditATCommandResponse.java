package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataATCommand;

/**
 * Editing AT-command response object.
 * 
 */
public class EditATCommandResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;

	/** Edited Data ATCommand. */
	private final DataATCommand aDataATCommand;

	/**
	 * Constructor with ATCommand.
	 * 
	 * @param aDataATCommand
	 *            Edited DataATCommand.
	 */
	public EditATCommandResponse(DataATCommand aDataATCommand) {

		this.aDataATCommand = aDataATCommand;
	}
	
	/**
	 * Get updated DataATCommand object.
	 * 
	 * @return Edited DataATCommand.
	 */
	public DataATCommand getDataATCommand() {
		
		return aDataATCommand;
	}
}
