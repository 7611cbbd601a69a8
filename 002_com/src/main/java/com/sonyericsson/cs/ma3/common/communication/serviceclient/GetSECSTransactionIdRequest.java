package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma.domain.device.DeviceID;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.domain.product.MEID;

/**
 * Class that contains a request for a SECS transaction id
 */
public class GetSECSTransactionIdRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private final String aAuthCert;
    private final String aClientId;
    private final long aClientTimeStamp;
    private final String aIMEI;
    private final String aDeviceId;

    public GetSECSTransactionIdRequest(final String pAuthCert, final String pClientId, final long pClientTimeStamp,
            final DeviceID<?> pDeviceId) {
        this.aAuthCert = pAuthCert;
        this.aClientId = pClientId;
        this.aClientTimeStamp = pClientTimeStamp;
        // pDeviceId must not be null, as it is dereferenced here. Only its string form with check
        // digit is kept; getDeviceId rebuilds an object from it.
        this.aDeviceId = pDeviceId.toStringWithCheckDigit();
        this.aIMEI = null;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_SECS_TRANSACTION_ID";
    }

    /**
     * Return the Authentication certificate
     * 
     * @return the authentication certificate
     */
    public String getAuthCert() {
        return this.aAuthCert;
    }

    /**
     * Return the Client identification
     * 
     * @return Client identification
     */
    public String getClientId() {
        return this.aClientId;
    }

    /**
     * Return the Client Time Stamp
     * 
     * @return the Client Time Stamp
     */
    public long getClientTimeStamp() {
        return this.aClientTimeStamp;
    }

    /**
     * Gets the IMEI as string.
     * 
     * @return The IMEI as string.
     */
    public String getIMEI() {
        return this.aIMEI;
    }

    /**
     * Gets the DeviceId.
     * 
     * @return The DeviceId.
     */
    public DeviceID<?> getDeviceId() {
        // Builds a new object on every call. IMEI is tried before MEID, so a string both accept
        // comes back as an IMEI.
        DeviceID<?> deviceId = null;
        if (this.aDeviceId != null) {
            IMEI imei = IMEI.createImeiIfValid(this.aDeviceId);
            if (imei != null) {
                deviceId = imei;
            } else {
                // Reached only when IMEI rejects the string; whatever the MEID factory returns,
                // null included, is passed to the caller.
                final MEID meid = MEID.createMeidIfValid(this.aDeviceId);
                deviceId = meid;
            }
        }
        return deviceId;
    }
}
