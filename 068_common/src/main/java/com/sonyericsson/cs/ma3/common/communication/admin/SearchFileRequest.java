/*
 * Wraps DataSearchFile criteria for the ADMIN_SEARCH_FILE procedure and installs a server context
 * whose resource path is the relative URI AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchFile;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchFileRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;
  private DataSearchFile aSearchCriteria;

  public SearchFileRequest(DataSearchFile aSearchCriteria) {
    this.aSearchCriteria = aSearchCriteria;
    // Overwrites the inherited aServerContext after the criteria are stored; getResourcePath
    // builds a new URI per call and returns null only if parsing throws.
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
    return "ADMIN_SEARCH_FILE";
  }

  public DataSearchFile getSearchCriteria() {
    return aSearchCriteria;
  }
}
