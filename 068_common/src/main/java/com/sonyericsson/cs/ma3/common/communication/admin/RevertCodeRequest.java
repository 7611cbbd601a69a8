/*
 * Wraps one code id in a ClientRequest naming ADMIN_REVERT_CODE, with a server context whose
 * resource path is the relative URI AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class RevertCodeRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;

  private long aCodeId;

  public RevertCodeRequest(final long aCodeId) {
    this.aCodeId = aCodeId;
    // A new URI is parsed on each getResourcePath call; null comes back only if that parse throws.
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

  public long getCodeId() {
    return aCodeId;
  }

  @Override
  public String getProcedureName() {
    return "ADMIN_REVERT_CODE";
  }
}
