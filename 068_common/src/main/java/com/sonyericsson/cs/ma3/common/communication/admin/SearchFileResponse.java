/*
 * Holds a DataFile array returned as is by getDataFiles.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataFile;

public class SearchFileResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;
  private DataFile[] aDataFiles;

  /**
   * No copy or null check is made; the caller's array is what getDataFiles hands back.
   */
  public SearchFileResponse(DataFile[] aDataFiles) {
    this.aDataFiles = aDataFiles;
  }

  public DataFile[] getDataFiles() {
    return aDataFiles;
  }
}
