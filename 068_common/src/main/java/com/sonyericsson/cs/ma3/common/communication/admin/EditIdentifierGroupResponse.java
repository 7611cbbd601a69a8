/*
 * Server reply for an identifier group edit, holding one DataIdentifierGroup. The constructor
 * stores the reference and getDataIdentifierGroup returns it unchanged, so a null argument yields
 * null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;

public class EditIdentifierGroupResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    
    private DataIdentifierGroup aDataIdentifierGroup;
    
    public EditIdentifierGroupResponse(DataIdentifierGroup dataIdentifierGroup) {
        aDataIdentifierGroup = dataIdentifierGroup;
    }
    
    public DataIdentifierGroup getDataIdentifierGroup() {
        return aDataIdentifierGroup;
    }
}
