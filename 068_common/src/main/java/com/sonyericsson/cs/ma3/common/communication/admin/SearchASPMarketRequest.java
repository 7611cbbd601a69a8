/*
 * Wraps a DataSearchASPMarket criteria object for the ADMIN_SEARCH_ASPMARKET procedure; no server
 * context is set here, so the one inherited from ClientRequest applies.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchASPMarket;

public class SearchASPMarketRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;

  /**
   * Final reference; the criteria object itself may still be changed through other references.
   */
  private final DataSearchASPMarket aDataSearchASPMarket;

  public SearchASPMarketRequest(DataSearchASPMarket aDataSearchASPMarket) {
    this.aDataSearchASPMarket = aDataSearchASPMarket;
  }

  public DataSearchASPMarket getDataSearchASPMarket() {
    return aDataSearchASPMarket;
  }

  @Override
  public String getProcedureName() {
    return "ADMIN_SEARCH_ASPMARKET";
  }
}
