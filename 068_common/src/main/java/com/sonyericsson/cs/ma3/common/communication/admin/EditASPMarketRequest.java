package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataASPMarket;

/**
 * Request for editing existing ASP market properties
 *
 */
public class EditASPMarketRequest extends ClientRequest{


	private static final long serialVersionUID = 1L;
	
	/**
	 * Data ASP market object with edited properties
	 */
	private final DataASPMarket aDataASPMarket;

	/**
	 * 
	 * @param aDataASPMarket A data ASP market object with edited properties
	 */
	public EditASPMarketRequest(DataASPMarket aDataASPMarket) {
		
		this.aDataASPMarket = aDataASPMarket;
	}

	/**
	 * Get ASP market
	 * 
	 * @return Data ASP market
	 */
	public DataASPMarket getASPMarket() {
		
		return aDataASPMarket;
	}

	@Override
	public String getProcedureName() {
		
		return "ADMIN_EDIT_ASPMARKET";
	}
}
