package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

/**
 * Asks the procedure named SERVICE_GET_MAC_ADDRESS for a number of MAC addresses for a device id.
 * The count is not range-checked here.
 */
public class GetMACAddressRequest extends ClientRequest {

    private static final long serialVersionUID = 1L;

    private String aDeviceId;
    private int aNbrOfAddresses;
    
    public GetMACAddressRequest(String aDeviceId, int aNbrOfAddresses) {
        this.aDeviceId = aDeviceId;
        this.aNbrOfAddresses = aNbrOfAddresses;
    }
    
    public String getDeviceId() {
        return this.aDeviceId;
    }
    
    public int getNbrOfAddresses() {
        return this.aNbrOfAddresses;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_GET_MAC_ADDRESS";
    }

}
