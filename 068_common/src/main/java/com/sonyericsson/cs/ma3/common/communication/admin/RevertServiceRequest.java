/*
 * Holds a service id for the ADMIN_REVERT_SERVICE procedure and, like the other revert requests,
 * installs a server context whose resource path is the relative URI AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class RevertServiceRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;

  /**
   * Never reassigned after construction, though not declared final; getServiceId returns it as
   * given, zero or negative included.
   */
  private long aServiceId;

  public RevertServiceRequest(final long aServiceId) {
    this.aServiceId = aServiceId;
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

  public long getServiceId() {
    return aServiceId;
  }

  @Override
  public String getProcedureName() {
    return "ADMIN_REVERT_SERVICE";
  }
}
