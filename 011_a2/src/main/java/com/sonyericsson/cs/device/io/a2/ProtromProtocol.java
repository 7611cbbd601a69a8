package com.sonyericsson.cs.device.io.a2;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Interface for the protrom protocol.
 */
@com.sonyericsson.cs.generic.j.a
public interface ProtromProtocol extends GenericProtocol {

    /**
     * Returns the used protocol implementation for the specific instance of the protocol class.
     * @return the used protocol implementation for the specified protocol class
     */
    PROTOCOL_IMPL getProtocolImplementation();

    /**
     * Sends the given protrom file to the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @param protrom
     *        the stream to read the protrom file from
     * @throws IOException
     *         if an IO error occurs
     */
    void sendProtromFile(GenericCommunicationChannel channel, InputStream protrom) throws IOException;

    /**
     * Gets the cid from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the cid
     * @throws IOException
     *         if an IO error occurs
     */
    String getCid(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the imei from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the imei
     * @throws IOException
     *         if an IO error occurs
     */
    String getImei(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the otp lock status from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the otp locked status
     * @throws IOException
     *         if an IO error occurs
     */
    String getOtpLockedStatus(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the paf from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the paf
     * @throws IOException
     *         if an IO error occurs
     */
    String getPaf(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the me domain from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the me domain
     * @throws IOException
     *         if an IO error occurs
     */
    String getMeDomain(GenericCommunicationChannel channel) throws IOException;

    /**
     * Changes the currently used protocol to the PROTROM protocol.
     * @param channel
     *        the connected communication channel
     * @throws IOException
     *         if an IO error occurs
     */
    void changeProtocolToProtrom(GenericCommunicationChannel channel) throws IOException;

}
