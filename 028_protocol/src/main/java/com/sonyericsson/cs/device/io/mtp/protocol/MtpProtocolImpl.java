/*
 * Supplies the MTP member of the generic protocol family: it identifies itself as PROTOCOL_MTP and
 * hands out new instances on request, while every device-identity query returns null whatever the
 * channel.
 */
package com.sonyericsson.cs.device.io.mtp.protocol;

import com.sonyericsson.cs.device.io.mtp.MTPProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

public class MtpProtocolImpl implements MTPProtocol {

    @Override
    public GenericProtocol getNewInstance() {
        // Each call builds a fresh object through createProtocol rather than returning this one,
        // and the class holds no fields, so instances are interchangeable.
        return createProtocol();
    }

    public MtpProtocolImpl createProtocol() {
        return new MtpProtocolImpl();
    }

    @Override
    public PROTOCOL_IMPL getProtocolImplementation() {
        return PROTOCOL_IMPL.PROTOCOL_MTP;
    }

    @Override
    public String getImei(GenericCommunicationChannel channel) {
        // The channel is never read, and this and the getters below return null for any device.
        return null;
    }

    @Override
    public String getModelName(GenericCommunicationChannel channel) {
        return null;
    }

    @Override
    public String getSoftwareId(GenericCommunicationChannel channel) {
        return null;
    }

    @Override
    public String getSoftwareVersion(GenericCommunicationChannel channel) {
        return null;
    }

    @Override
    public String getCustomizationId(GenericCommunicationChannel channel) {
        return null;
    }

    @Override
    public String getCustomizationVersion(GenericCommunicationChannel channel) {
        return null;
    }

}
