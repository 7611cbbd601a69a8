package com.sonyericsson.cs.ma.tess.api.protocols;

/**
 * Gives a service the protocols of the device it runs on.
 */
public interface ProtocolFactory {

    /**
     * @param protocolClass the protocol interface wanted
     * @return the protocol, talking to the device of the service
     * @throws IllegalArgumentException if the device has no such protocol
     */
    <P extends Protocol> P getProtocol(Class<P> protocolClass);
}
