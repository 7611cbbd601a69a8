/*
 * Request bundling the inputs for a remote unlock: a com port id, an encrypted service card key, a
 * service card action code and the device's response bytes, all set once in the constructor.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class RemoteUnlockRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private String aComPortId;
    private byte[] aCryptedServiceCardKey;
    private int aServiceCardAction;
    private byte[] aDeviceResponse;
    private static final String procedureName = "".intern();

    /**
     * Both byte arrays are kept by reference, not copied; getServiceCardKey returns the field
     * holding the encrypted key exactly as it was passed in.
     */
    public RemoteUnlockRequest(String aComPortId, byte[] aCryptedServiceCardKey, int aServiceCardAction,
            byte[] aDeviceResponse) {
        this.aComPortId = aComPortId;
        this.aCryptedServiceCardKey = aCryptedServiceCardKey;
        this.aServiceCardAction = aServiceCardAction;
        this.aDeviceResponse = aDeviceResponse;
    }

    public String getComPortId() {
        return aComPortId;
    }

    public int getServiceCardAction() {
        return aServiceCardAction;
    }

    public byte[] getServiceCardKey() {
        return aCryptedServiceCardKey;
    }

    public byte[] getDeviceResponse() {
        return aDeviceResponse;
    }

    @Override
    public String getProcedureName() {
        return procedureName;
    }
}
