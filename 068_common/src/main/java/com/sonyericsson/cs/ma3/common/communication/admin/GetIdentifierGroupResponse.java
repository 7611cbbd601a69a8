package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIdentifierGroup;

/**
 * The response of the GetIdentifierGroupRequest, the IF belonging to the dataIdentifierGroup id
 *
 */
public class GetIdentifierGroupResponse extends ServerResponse {
    private static final long serialVersionUID = 1L;
    /**
     * Stored as passed; a null group is kept and returned unchanged, since nothing here checks it.
     */
    private DataIdentifierGroup aDataIdentifierGroup;

    /**
     * Creates a new response for a given DataIdentifierGroup id
     *
     * @param aDataIdentifierGroup
     *            the DataIdentifierGroup.
     *
     */
    public GetIdentifierGroupResponse(final DataIdentifierGroup aDataIdentifierGroup) {
        this.aDataIdentifierGroup = aDataIdentifierGroup;
    }

    /**
     * Return the DataIdentifierGroup.
     *
     *
     * @return the DataIdentifierGroup IF.
     *
     */
    public DataIdentifierGroup getDataIdentifierGroup() {
        return aDataIdentifierGroup;
    }

}
