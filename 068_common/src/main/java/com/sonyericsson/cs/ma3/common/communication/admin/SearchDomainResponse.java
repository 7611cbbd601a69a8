/*
 * Holds a DataDomain array handed back unchanged by getDomains.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomain;

public class SearchDomainResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;

  private DataDomain[] aDomains;

  /**
   * Stored by reference without copying; a null array makes getDomains return null too.
   */
  public SearchDomainResponse(DataDomain[] aDataDomains) {
    this.aDomains = aDataDomains;
  }

  public DataDomain[] getDomains() {
    return aDomains;
  }

}
