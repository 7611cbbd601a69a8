package com.sonyericsson.cs.device.protocol;

import com.sonyericsson.cs.generic.annotation.PublicApi;

@PublicApi
public interface GenericProtocol {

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
