/*
 * Pairs a DataSearchCode criteria object with the ADMIN_SEARCH_CODE procedure name and, unlike the
 * AT command and ASP searches, sets its own server context pointing at AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchCode;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchCodeRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;
  private DataSearchCode aSearchCriteria;

  public SearchCodeRequest(DataSearchCode aSearchCriteria) {
    this.aSearchCriteria = aSearchCriteria;
    // Replaces the inherited aServerContext; each getResourcePath call parses the literal again
    // and yields null only if that parse throws.
    this.aServerContext = new ServerContext() {
      @Override
      public URI getResourcePath() {
        try {
          return new URI("AdminDbServlet");
        } catch (URISyntaxException e) {
          return null;
        }
      }
    };
  }
  
  @Override
  public String getProcedureName() {
    return "ADMIN_SEARCH_CODE";
  }

  public DataSearchCode getSearchCriteria() {
    return aSearchCriteria;
  }
}
