package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataATCommandSet;

/**
 * Editing AT-command set response object.
 * 
 */
public class EditATCommandSetResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;

	/** Edited Data AT command set. */
	private final DataATCommandSet aDataATCommandSet;

	/**
	 * Constructor with ATCommand set.
	 * 
	 * @param aDataATCommandSet
	 *            Edited DataATCommand set.
	 */
	public EditATCommandSetResponse(DataATCommandSet aDataATCommandSet) {
		this.aDataATCommandSet = aDataATCommandSet;
	}

	/**
	 * Get updated DataATCommand set object.
	 * 
	 * @return Edited DataATCommandSet.
	 */
	public DataATCommandSet getDataATCommandSet() {

		return aDataATCommandSet;
	}
}
