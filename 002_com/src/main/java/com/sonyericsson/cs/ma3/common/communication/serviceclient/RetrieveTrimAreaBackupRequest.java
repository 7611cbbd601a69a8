package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.TrimAreaPartition;

/**
 * @brief Requests to retrieve the Trim Area backup for specified partition.
 * 
 */
public class RetrieveTrimAreaBackupRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private final String aIMEI;
    private final TrimAreaPartition aTrimAreaPartition;

    /**
     * Creates a new instance of <code>RetrieveTrimAreaBackupRequest</code>.
     * 
     * @param pIMEI The IMEI number as string.
     * @param pTrimAreaPartition The Trim Area partition identifier.
     */
    public RetrieveTrimAreaBackupRequest(final String pIMEI, final TrimAreaPartition pTrimAreaPartition) {

        // The IMEI is kept as a plain string with no validation, and the partition may be null;
        // both are forwarded as given.
        this.aIMEI = pIMEI;
        this.aTrimAreaPartition = pTrimAreaPartition;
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

    @Override
    public String getProcedureName() {
        // StoreTrimAreaBackupRequest carries the same IMEI and partition pair under a different
        // procedure name.
        return "SERVICE_RETRIEVE_TRIM_AREA_BACKUP";
    }
}
