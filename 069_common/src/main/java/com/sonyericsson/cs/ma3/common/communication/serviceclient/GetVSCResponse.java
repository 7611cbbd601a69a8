/*
 * Carries a server answer holding an RSAVirtualServiceCard and raw key store bytes, both set in
 * the constructor and returned as the same references. It extends ServerResponse directly, so it
 * has no runtime config version.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;

public class GetVSCResponse extends ServerResponse {

    private RSAVirtualServiceCard aVSC;

    private byte[] aKeyStoreBytes;

    private static final long serialVersionUID = 1L;

    public GetVSCResponse(RSAVirtualServiceCard aVSC, byte[] aKeyStoreBytes) {
        this.aVSC = aVSC;
        this.aKeyStoreBytes = aKeyStoreBytes;
    }

    public byte[] getKeyStoreBytes() {
        return aKeyStoreBytes;
    }

    public RSAVirtualServiceCard getVSC() {
        return aVSC;
    }

}
