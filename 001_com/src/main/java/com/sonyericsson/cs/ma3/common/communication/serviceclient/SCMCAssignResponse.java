package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCAssignResponse extends SCMCResponse {
    private static final long serialVersionUID = 1L;

    public static final int SCMC_ASSIGN_SUCCESS = 0;
    public static final int SCMC_ASSIGN_FAILED = -1;

    private int aAssignResult;

    public SCMCAssignResponse(int requestId, int aAssignResult) {
        super(20, requestId);
        this.aAssignResult = aAssignResult;
    }

    /**
     * @return Tells you if the the assign request was successful or not
     */
    public int getAssignResult() {
        return aAssignResult;
    }
}
