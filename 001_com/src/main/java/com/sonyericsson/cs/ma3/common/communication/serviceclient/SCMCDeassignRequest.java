/*
 * SCMC request to deassign a service card, holding the SCMC session id and card serial number
 * given at construction; its type code is 4.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCDeassignRequest extends SCMCRequest {
    private static final long serialVersionUID = 1L;

    private long aSCMCSessionId;
    private String aSerialNo;

    public SCMCDeassignRequest(long aSCMCSessionId, String aSerialNo) {
        this.aSCMCSessionId = aSCMCSessionId;
        this.aSerialNo = aSerialNo;
    }

    /**
     * @return Service card SCMC session ID
     */
    public long getSCMCSessionId() {
        return aSCMCSessionId;
    }

    /**
     * @return Service card serial number
     */
    public String getSerialNo() {
        return aSerialNo;
    }

    /**
     * The code is a constant, so it does not depend on the session id or serial number.
     */
    @Override
    public int getSCMCRequestType() {
        return 4;
    }
}
