/*
 * Response carrying a new PIN code as bytes and a result code meant to match one of the four
 * public constants.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCGenerateNewPinCodeResponse extends SCMCResponse {
    private static final long serialVersionUID = 1L;

    public static final int SCMC_GENERATE_NEW_PIN_CODE_SUCCESS = 0;
    public static final int SCMC_GENERATE_NEW_PIN_CODE_FAILED = -1;
    public static final int SCMC_LOGIN_NEEDED = 1;
    public static final int SCMC_ASSIGN_CARD_FAILED = 2;

    private byte[] aNewPinCode;
    private int aResult;

    public SCMCGenerateNewPinCodeResponse(int requestId, int aResult, byte[] aNewPinCode) {
        // Passes fixed code 12 and the request id to SCMCResponse; the arguments arrive as result
        // then PIN, and both are stored as given.
        super(12, requestId);
        this.aNewPinCode = aNewPinCode;
        this.aResult = aResult;
    }

    public byte[] getNewPinCode() {
        return aNewPinCode;
    }

    public int getGenerateNewPinResult() {
        return aResult;
    }
}
