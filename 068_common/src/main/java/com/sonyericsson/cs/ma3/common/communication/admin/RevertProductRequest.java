/*
 * Packs a product id and a lastUpdated value into a ClientRequest named ADMIN_REVERT_PRODUCT, with
 * a server context whose resource path is the relative URI AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class RevertProductRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;

  private long aProductId;
  /**
   * Second long passed through unchanged beside the id; the constructor does no check on it or on
   * how it relates to aProductId.
   */
  private long aLastUpdated;

  public RevertProductRequest(final long aProductId, final long aLastUpdated) {
    this.aProductId = aProductId;
    this.aLastUpdated = aLastUpdated;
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

  public long getProductId() {
    return aProductId;
  }

  public long getLastUpdated() {
    return aLastUpdated;
  }

  @Override
  public String getProcedureName() {
    return "ADMIN_REVERT_PRODUCT";
  }
}
