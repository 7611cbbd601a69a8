package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierValue;

/**
 * The response of the GetIdentifierValueRequest, the IF belonging to the dataIdentifier id
 *
 */
public class GetIdentifierValueResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as passed; a null value is kept and returned unchanged.
     */
    private DataIdentifierValue aIdValue;

    /**
     * Creates a new response for a given DataIdentifierValue id
     *
     * @param aIdValue
     *            the identifier value
     *
     */
    public GetIdentifierValueResponse(final DataIdentifierValue aIdValue) {
        this.aIdValue = aIdValue;
    }

    /**
     * Return the DataIdentifierValue.
     *
     *
     * @return the DataIdentifierValue IF.
     *
     */
    public DataIdentifierValue getIdentifierValue() {
        return aIdValue;
    }

}
