/*
 * Carries DataSearchDomain criteria under the ADMIN_SEARCH_DOMAIN procedure name, with a server
 * context set in the constructor whose resource path is the relative URI AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchDomain;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchDomainRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;
  /**
   * The field name differs from the constructor parameter aDataSearchDomain, but both hold the
   * same reference, returned unchanged by getSearchCriteria.
   */
  private DataSearchDomain aDomainSearchCriteria;

  public SearchDomainRequest(DataSearchDomain aDataSearchDomain) {
    this.aDomainSearchCriteria = aDataSearchDomain;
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

  public DataSearchDomain getSearchCriteria() {
    return aDomainSearchCriteria;
  }

  @Override
  public String getProcedureName() {
    return "ADMIN_SEARCH_DOMAIN";
  }
}
