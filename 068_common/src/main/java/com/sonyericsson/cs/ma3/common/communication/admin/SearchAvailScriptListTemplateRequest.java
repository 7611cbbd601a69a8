/*
 * Request with no parameters: it only names ADMIN_SEARCH_ASLTEMPLATE and keeps ClientRequest's
 * server context, since its constructor sets nothing.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class SearchAvailScriptListTemplateRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;

  public SearchAvailScriptListTemplateRequest() {
    super();
  }
  
  @Override
  public String getProcedureName() {
    return "ADMIN_SEARCH_ASLTEMPLATE";
  }

}
