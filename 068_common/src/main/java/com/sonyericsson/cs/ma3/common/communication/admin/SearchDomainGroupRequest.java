/*
 * Wraps a DataSearchDomainGroup criteria object for the ADMIN_SEARCH_DOMAIN_GROUP procedure and
 * gives the request a server context whose resource path is the relative URI AdminDbServlet, the
 * same path every revert request here uses.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchDomainGroup;

import java.net.URI;
import java.net.URISyntaxException;

public class SearchDomainGroupRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;

  private DataSearchDomainGroup aDataSearchDomainGroup;

  public SearchDomainGroupRequest(DataSearchDomainGroup aDataSearchDomainGroup) {
    this.aDataSearchDomainGroup = aDataSearchDomainGroup;
    // A fresh anonymous context per request; it holds no fields and builds its URI on each call.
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

  public DataSearchDomainGroup getDataSearchDomainGroup() {
    return aDataSearchDomainGroup;
  }

  @Override
  public String getProcedureName() {
    return "ADMIN_SEARCH_DOMAIN_GROUP";
  }
}
