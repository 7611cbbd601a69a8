/*
 * Returns DataATCommand values as the exact collection handed to the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataATCommand;

import java.util.Collection;

public class SearchATCommandResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;
  /**
   * Final reference kept as given; callers sharing the collection see each other's changes, and
   * null passes through to getDataATCommands.
   */
  private final Collection<DataATCommand> aDataATCommands; 

  public SearchATCommandResponse(Collection<DataATCommand> aDataATCommands) {
    this.aDataATCommands = aDataATCommands;
  }

  public Collection<DataATCommand> getDataATCommands() {
    return aDataATCommands;
  }
}
