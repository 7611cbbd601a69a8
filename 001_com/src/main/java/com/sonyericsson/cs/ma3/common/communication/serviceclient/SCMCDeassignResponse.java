/*
 * Response to a deassign request, carrying a result code that callers compare with the three
 * public constants.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCDeassignResponse extends SCMCResponse {
    private static final long serialVersionUID = 1L;

    public static final int SCMC_DEASSIGN_SUCCESS = 0;
    public static final int SCMC_DEASSIGN_FAILED = -1;
    public static final int SCMC_LOGIN_NEEDED = 1;

    private int aDeassignResult;

    public SCMCDeassignResponse(int requestId, int aDeassignResult) {
        // Passes the fixed code 13 and the caller's request id to SCMCResponse; the result is
        // stored without checking it against the constants.
        super(13, requestId);
        this.aDeassignResult = aDeassignResult;
    }

    /**
     * @return Tells you if the the deassign request was successful or not
     */
    public int getDeassignResult() {
        return aDeassignResult;
    }
}
