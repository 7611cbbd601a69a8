/*
 * Wraps an array of DataAvailScriptListTemplate values returned by getSearchResult.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataAvailScriptListTemplate;

public class SearchAvailScriptListTemplateResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;
  private final DataAvailScriptListTemplate[] aSearchResult;

  public SearchAvailScriptListTemplateResponse(DataAvailScriptListTemplate[] aResult) {
    // The array is kept by reference, so writes to its elements by any holder are seen by all;
    // null passes through.
    this.aSearchResult = aResult;
  }

  public DataAvailScriptListTemplate[] getSearchResult() {
    return aSearchResult;
  }
}
