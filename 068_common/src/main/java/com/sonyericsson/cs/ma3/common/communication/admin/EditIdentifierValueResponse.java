/*
 * Server reply holding one DataIdentifierValue after an identifier value edit. The constructor
 * stores the reference and getDataIdentifierValue returns it unchanged, with null passed through.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;

public class EditIdentifierValueResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    
    private DataIdentifierValue aDataIdentifierValue;
    
    public EditIdentifierValueResponse(DataIdentifierValue dataIdentifierValue) {
        aDataIdentifierValue = dataIdentifierValue;
    }
    
    public DataIdentifierValue getDataIdentifierValue() {
        return aDataIdentifierValue;
    }
}
