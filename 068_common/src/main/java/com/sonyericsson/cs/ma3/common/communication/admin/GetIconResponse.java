package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataIcon;

/**
 * Represents the response to a single DataIcon request.
 *
 */
public class GetIconResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;
    private DataIcon aIcon;

    /**
     * Creates Icon response.
     *
     * @param aDataIcon
     *            The DataIcon of the response.
     *
     */
    public GetIconResponse(final DataIcon aDataIcon) {
        // The parameter and field names differ; the icon is stored as passed, null included.
        aIcon = aDataIcon;
    }

    /**
     * @return The data icon.
     *
     */
    public DataIcon getDataIcon() {
        return aIcon;
    }

}
