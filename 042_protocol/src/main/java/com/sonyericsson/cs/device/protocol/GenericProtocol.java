package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.PublicApi;

@PublicApi
public interface GenericProtocol {

    /**
     * The kinds of protocol implementations.
     */
    public enum PROTOCOL_IMPL {
        PROTOCOL_A2, PROTOCOL_PROTROM, PROTOCOL_S1, PROTOCOL_HTC, PROTOCOL_BHQ, PROTOCOL_IC, PROTOCOL_AT, PROTOCOL_DFU,
        PROTOCOL_SFI, PROTOCOL_GFI, PROTOCOL_MTP
    }

	/**
	 * Get the reference to the methods implementations
	 * associated with the protocol
	 */
	public PROTOCOL_IMPL getProtocolImplementation();

    /**
     * Get a new instance if the implementation needs to carry state/values.
     * 
     * @return  a new instance of the protocol
     */
    public GenericProtocol getNewInstance();

}
