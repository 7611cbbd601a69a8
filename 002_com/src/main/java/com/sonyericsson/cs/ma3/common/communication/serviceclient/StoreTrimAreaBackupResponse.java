package com.sonyericsson.cs.ma3.common.communication.serviceclient;

/**
 * @brief Response for storing a Trim Area backup.
 * 
 */
public class StoreTrimAreaBackupResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    private boolean aStored;

    /**
     * isStored reports exactly this flag; no detail about a failure is carried.
     */
    public StoreTrimAreaBackupResponse(final boolean pStored) {
        this.aStored = pStored;
    }

    /**
     * @return Returns whether the Trim Area backup was stored or not.
     */
    public boolean isStored() {

        return this.aStored;
    }
}
