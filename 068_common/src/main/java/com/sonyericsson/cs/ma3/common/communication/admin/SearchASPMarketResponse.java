/*
 * Holds a collection of DataASPMarket values and hands it back unchanged from getDataASPMarket.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataASPMarket;

import java.util.Collection;

public class SearchASPMarketResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;

  private final Collection<DataASPMarket> aMarkets;

  /**
   * A null collection is accepted and later returned as null; no emptiness check is made.
   */
  public SearchASPMarketResponse(Collection<DataASPMarket> aMarkets) {
    this.aMarkets = aMarkets;
  }

  public Collection<DataASPMarket> getDataASPMarket() {
    return aMarkets;
  }

}
