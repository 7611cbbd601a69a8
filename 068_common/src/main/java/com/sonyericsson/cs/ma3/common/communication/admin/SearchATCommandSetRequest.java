/*
 * Holds a DataSearchATCommandSet criteria object under a fixed procedure name, leaving the server
 * context to ClientRequest since the constructor does not set aServerContext.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.admin.DataSearchATCommandSet;

public class SearchATCommandSetRequest extends ClientRequest {

  private static final long serialVersionUID = 1L;
  private final DataSearchATCommandSet aDataSearchATCommandSet;

  public SearchATCommandSetRequest(DataSearchATCommandSet aDataSearchATCommandSet) {
    this.aDataSearchATCommandSet = aDataSearchATCommandSet;
  }

  public DataSearchATCommandSet getDataSearchATCommandSet() {
    return aDataSearchATCommandSet;
  }

  @Override
  public String getProcedureName() {
    // Shares the PROCEDURE_ prefix with the AT command search rather than the ADMIN_ form.
    return "PROCEDURE_ADMIN_SEARCH_ATCOMMAND_SET";
  }

}
