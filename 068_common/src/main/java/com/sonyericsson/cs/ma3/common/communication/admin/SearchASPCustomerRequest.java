/*
 * Carries a DataSearchASPCustomer criteria object under the procedure name
 * ADMIN_SEARCH_ASPCUSTOMER; unlike the revert requests, its constructor leaves aServerContext
 * untouched, so the server context is whatever ClientRequest provides.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchASPCustomer;

public class SearchASPCustomerRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;

  private final DataSearchASPCustomer aDataSearchASPCustomer;

  public SearchASPCustomerRequest(DataSearchASPCustomer aDataSearchASPCustomer) {
    // Stored as passed, null included; no copy is made.
    this.aDataSearchASPCustomer = aDataSearchASPCustomer;
  }

  public DataSearchASPCustomer getDataSearchASPCustomer() {
    return aDataSearchASPCustomer;
  }

  @Override
  public String getProcedureName() {
    return "ADMIN_SEARCH_ASPCUSTOMER";
  }

}
