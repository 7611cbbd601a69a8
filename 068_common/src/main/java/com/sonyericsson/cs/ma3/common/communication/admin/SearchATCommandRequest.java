/*
 * Carries a DataSearchATCommand criteria object and a fixed procedure name, with no server context
 * of its own.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchATCommand;

public class SearchATCommandRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;
  private final DataSearchATCommand aDataSearchATCommand;

  public SearchATCommandRequest(DataSearchATCommand aDataSearchATCommand) {
    this.aDataSearchATCommand = aDataSearchATCommand;
  }

  public DataSearchATCommand getDataSearchATCommand() {
    return aDataSearchATCommand;
  }

  @Override
  public String getProcedureName() {
    // Uses a PROCEDURE_ prefix, unlike the ADMIN_ names used by the revert requests and most
    // search requests here.
    return "PROCEDURE_ADMIN_SEARCH_ATCOMMAND";
  }

}
