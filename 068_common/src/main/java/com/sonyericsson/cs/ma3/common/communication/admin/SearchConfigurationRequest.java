/*
 * Sends a DataSearchConfiguration criteria object under the ADMIN_SEARCH_CONFIGURATION procedure
 * name, with a server context whose resource path is the relative URI AdminDbServlet; the
 * constructor stores the criteria first and then installs that context.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchConfiguration;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchConfigurationRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;
  /**
   * Not final, but written only in the constructor; getSearchCriteria returns the same reference,
   * null if null was passed.
   */
  private DataSearchConfiguration aSearchCriteria;

  public SearchConfigurationRequest(DataSearchConfiguration aSearchCriteria) {
    this.aSearchCriteria = aSearchCriteria;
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
    return "ADMIN_SEARCH_CONFIGURATION";
  }

  public DataSearchConfiguration getSearchCriteria() {
    return aSearchCriteria;
  }
}
