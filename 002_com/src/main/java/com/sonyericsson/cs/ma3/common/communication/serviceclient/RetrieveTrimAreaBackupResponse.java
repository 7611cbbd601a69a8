package com.sonyericsson.cs.ma3.common.communication.serviceclient;

/**
 * @brief Response for retrieving a Trim Area backup.
 * 
 */
public class RetrieveTrimAreaBackupResponse extends ServerResponse_ServiceClient {
    private static final long serialVersionUID = 1L;

    private final byte[] aBackup;

    public RetrieveTrimAreaBackupResponse(final byte[] pBackup) {
        // The backup bytes are kept by reference, not copied; null is accepted.
        this.aBackup = pBackup;
    }

    /**
     * @return The Trim Area backup.
     */
    public byte[] getBackup() {

        return this.aBackup;
    }

}
