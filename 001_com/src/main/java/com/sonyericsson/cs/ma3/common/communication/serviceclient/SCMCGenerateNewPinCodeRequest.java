/*
 * SCMC request, type code 3, asking for a new PIN code for a service card; it carries the session
 * id, the card serial number and an encrypted data package, all fixed at construction.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

public class SCMCGenerateNewPinCodeRequest extends SCMCRequest {
    private static final long serialVersionUID = 1L;

    private long aSCMCSessionId;
    private String aSerialNo;
    private byte[] aEncryptedDataPackage;

    /**
     * The encrypted package array is stored by reference, so getDataPackage returns the very array
     * passed in.
     */
    public SCMCGenerateNewPinCodeRequest(long aSCMCSessionId, String aSerialNo, byte[] aEncryptedDataPackage) {
        this.aSCMCSessionId = aSCMCSessionId;
        this.aSerialNo = aSerialNo;
        this.aEncryptedDataPackage = aEncryptedDataPackage;
    }

    /**
     * @return SCMC session ID
     */
    public long getSCMCSessionId() {
        return aSCMCSessionId;
    }

    @Override
    public int getSCMCRequestType() {
        return 3;
    }

    /**
     * @return Service card serial number
     */
    public String getSerialNo() {
        return aSerialNo;
    }

    /**
     * @return The data package (encrypted)
     */
    public byte[] getDataPackage() {
        return aEncryptedDataPackage;
    }
}
