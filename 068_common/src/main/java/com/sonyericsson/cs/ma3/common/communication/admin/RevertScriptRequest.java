/*
 * Sends one script id under the procedure name ADMIN_REVERT_SCRIPT, with the inherited
 * aServerContext replaced in the constructor by one that resolves to AdminDbServlet.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class RevertScriptRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;
  private long aScriptId;

  public RevertScriptRequest(final long aScriptId) {
    this.aScriptId = aScriptId;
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

  public long getScriptId() {
    return aScriptId;
  }

  @Override
  public String getProcedureName() {
    // A constant, so every instance reports the same name whatever id it carries.
    return "ADMIN_REVERT_SCRIPT";
  }
}
