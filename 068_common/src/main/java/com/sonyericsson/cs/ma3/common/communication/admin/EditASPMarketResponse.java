package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataASPMarket;

/**
 * Editing ASP market response object
 *
 */
public class EditASPMarketResponse extends ServerResponse{
	

	private static final long serialVersionUID = 1L;
		
	/**
	 * Data ASP market object with edited properties
	 */
	private final DataASPMarket aASPMarket;

	/**
	 * Constructor with DataASPMarket
	 * 
	 * @param aASPMarket Edited DataASPMarket.
	 */
	public EditASPMarketResponse(DataASPMarket aASPMarket) {
		
		this.aASPMarket = aASPMarket;
	}
	
	/**
	 * Get updated DataASPMarket object
	 * 
	 * @return Edited DataASPMarket
	 */
	public DataASPMarket getDataASPMarket() {
	
		return aASPMarket;
	}
}
