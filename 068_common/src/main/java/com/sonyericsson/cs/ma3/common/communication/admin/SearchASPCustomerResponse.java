/*
 * Returns a collection of DataASPCustomer values to the caller through a single getter.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataASPCustomer;

import java.util.Collection;

public class SearchASPCustomerResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;

  private final Collection<DataASPCustomer> aCustomers;

  public SearchASPCustomerResponse(Collection<DataASPCustomer> aCustomers) {
    // Keeps the caller's collection reference, so later changes to that collection show through
    // getDataASPCustomer.
    this.aCustomers = aCustomers;
  }

  public Collection<DataASPCustomer> getDataASPCustomer() {
    return aCustomers;
  }

}
