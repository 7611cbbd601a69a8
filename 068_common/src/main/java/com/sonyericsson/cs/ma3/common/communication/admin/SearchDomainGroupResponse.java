/*
 * Holds a DataDomainGroup array and gives it back from getDataDomainGroups.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataDomainGroup;

public class SearchDomainGroupResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;

  private DataDomainGroup[] aDataDomainGroups;

  /**
   * The array reference is stored directly, with no null or length check.
   */
  public SearchDomainGroupResponse(DataDomainGroup[] aDataDomainGroups) {
    this.aDataDomainGroups = aDataDomainGroups;
  }

  public DataDomainGroup[] getDataDomainGroups() {
    return aDataDomainGroups;
  }

}
