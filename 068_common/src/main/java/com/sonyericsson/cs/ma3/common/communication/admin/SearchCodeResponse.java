/*
 * Holds a DataCode array and returns that same array from getDataCode.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataCode;

public class SearchCodeResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;
  private DataCode[] aDataCode;

  /**
   * No defensive copy: the caller's array, null or empty included, is stored as is.
   */
  public SearchCodeResponse(DataCode[] aDataCode) {
    this.aDataCode = aDataCode;
  }

  public DataCode[] getDataCode() {
    return aDataCode;
  }
}
