/*
 * Declares the identity queries that can be made of a device connected over MTP; each method reads
 * one value from the device on the given channel and returns it as a string.
 */
package com.sonyericsson.cs.device.io.mtp;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

/**
 * The MTP protocol: the identity of a device connected over MTP.
 */
public interface MTPProtocol extends GenericProtocol {

    String getImei(GenericCommunicationChannel channel);

    String getModelName(GenericCommunicationChannel channel);

    String getSoftwareId(GenericCommunicationChannel channel);

    String getSoftwareVersion(GenericCommunicationChannel channel);

    String getCustomizationId(GenericCommunicationChannel channel);

    String getCustomizationVersion(GenericCommunicationChannel channel);
}
