/*
 * Carries no data beyond ServerResponse; the constructor only calls the superclass constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class RevertScriptResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;

  public RevertScriptResponse() {
    super();
  }
}
