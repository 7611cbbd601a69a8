/*
 * Wraps a collection of DataATCommandSet values and returns it through getDataATCommandSets
 * without change.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataATCommandSet;

import java.util.Collection;

public class SearchATCommandSetResponse extends ServerResponse {

  private static final long serialVersionUID = 1L;
  private final Collection<DataATCommandSet> aDataATCommandSets; 

  /**
   * No copy or null check: the same collection reference, possibly null or empty, is what the
   * getter later returns.
   */
  public SearchATCommandSetResponse(Collection<DataATCommandSet> aDataATCommandSets) {
    this.aDataATCommandSets = aDataATCommandSets;
  }

  public Collection<DataATCommandSet> getDataATCommandSets() {
    return aDataATCommandSets;
  }
}
