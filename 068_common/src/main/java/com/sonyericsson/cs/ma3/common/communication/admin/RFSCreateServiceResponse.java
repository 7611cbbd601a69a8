package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class RFSCreateServiceResponse extends ServerResponse {

    private static final long serialVersionUID = 1L;

    /**
     * The Service ID of the created object.
     */
    private long aCreatedServiceId;

    /**
     * Constructor.
     *
     * @param aCreatedServiceId ID of the created Service
     */
    public RFSCreateServiceResponse(long aCreatedServiceId) {
		// Explicit call to the no-argument ServerResponse constructor, which would run anyway if
		// omitted.
		super();
        // Only the ID is returned; the created Service itself is not sent back.
        this.aCreatedServiceId = aCreatedServiceId;
    }
    
    /**
     * Get the Service ID
     *
     * @return the Service ID
     */
    public long getCreatedServiceId() {
        return aCreatedServiceId;
    }
}
