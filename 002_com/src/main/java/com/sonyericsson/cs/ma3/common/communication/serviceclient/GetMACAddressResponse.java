package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import java.util.List;

/**
 * Returns the list of MAC address strings, kept and returned as given.
 */
public class GetMACAddressResponse extends ServerResponse_ServiceClient {

    private static final long serialVersionUID = 1L;

    private List<String> aMACAddresses;

    public GetMACAddressResponse(List<String> aMACAddresses) {
        this.aMACAddresses = aMACAddresses;
    }

    public List<String> getMACAddresses() {
        return this.aMACAddresses;
    }

}
