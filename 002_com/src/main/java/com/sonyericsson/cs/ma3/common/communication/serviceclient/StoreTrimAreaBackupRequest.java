package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;

/**
 * @brief Requests to store the Trim Area backup for specified partition.
 * 
 */
public class StoreTrimAreaBackupRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private final String aIMEI;
    private final TrimAreaPartition aTrimAreaPartition;
    /**
     * Held as a raw byte array; its length is not limited here.
     */
    private final byte[] aBackup;

    /**
     * Creates a new instance of <code>StoreTrimAreaBackupRequest</code>.
     * 
     * @param pIMEI The IMEI number as string.
     * @param pTrimAreaPartition The Trim Area partition identifier.
     * @param pBackup The Trim Area partition backup.
     */
    public StoreTrimAreaBackupRequest(final String pIMEI, final TrimAreaPartition pTrimAreaPartition,
            final byte[] pBackup) {

        // None of the three values is checked; an IMEI string, partition or backup of any content,
        // including null, is kept as passed.
        this.aIMEI = pIMEI;
        this.aTrimAreaPartition = pTrimAreaPartition;
        // The backup array is kept by reference, so getBackup returns the caller's own array.
        this.aBackup = pBackup;
    }

    /**
     * @return The IMEI as string.
     */
    public String getIMEI() {

        return this.aIMEI;
    }

    /**
     * @return The Trim Area partition identifier.
     */
    public TrimAreaPartition getTrimAreaPartition() {

        return this.aTrimAreaPartition;
    }

    /**
     * @return The Trim Area backup.
     */
    public byte[] getBackup() {

        return this.aBackup;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_STORE_TRIM_AREA_BACKUP";
    }
}
