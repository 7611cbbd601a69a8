/*
 * Carries one configuration id under the ADMIN_REVERT_CONFIGURATION procedure name, and sets the
 * inherited server context to the resource path AdminDbServlet, the same path the other revert
 * requests here use.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerContext;

import java.net.URI;
import java.net.URISyntaxException;

public class RevertConfigurationRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;
  /**
   * Set once in the constructor and only read afterwards through getConfigurationId.
   */
  private long aConfigurationId;

  public RevertConfigurationRequest(final long aConfigurationId) {
    this.aConfigurationId = aConfigurationId;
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

  public long getConfigurationId() {
    return aConfigurationId;
  }
  
  @Override
  public String getProcedureName() {
    return "ADMIN_REVERT_CONFIGURATION";
  }
}
