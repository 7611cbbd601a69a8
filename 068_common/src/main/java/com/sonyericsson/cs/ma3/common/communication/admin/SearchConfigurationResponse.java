/*
 * Returns an array of DataConfiguration entries exactly as given to the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;

public class SearchConfigurationResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;
  /**
   * Shared with the constructor's caller rather than copied, so element changes made on either
   * side are visible to both.
   */
  private DataConfiguration[] aDataConfiguration;

  public SearchConfigurationResponse(DataConfiguration[] aDataConfiguration) {
    this.aDataConfiguration = aDataConfiguration;
  }

  public DataConfiguration[] getDataConfiguration() {
    return aDataConfiguration;
  }
}
