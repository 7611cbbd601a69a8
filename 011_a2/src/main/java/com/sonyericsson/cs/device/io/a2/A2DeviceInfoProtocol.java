package com.sonyericsson.cs.device.io.a2;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Reads device information over the A2 protocol.
 */
public interface A2DeviceInfoProtocol extends GenericProtocol {

    /**
     * Gets the a2 session info object and returns it.
     * @param channel
     *        the connected communication channel
     * @return the session info object with different information about the connected device
     * @throws Exception
     *         if an IO error occurs
     */
    A2SessionInfo getSessionInfo(GenericCommunicationChannel channel) throws Exception;

    /**
     * Tells whether the phone has been verified.
     * @param channel
     *        the connected communication channel
     * @return true if verified
     * @throws Exception
     *         if an IO error occurs
     */
    boolean isVerified(GenericCommunicationChannel channel) throws Exception;

    /**
     * Gets the cid from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the cid
     * @throws Exception
     *         if an IO error occurs
     */
    String getCid(GenericCommunicationChannel channel) throws Exception;

    /**
     * Gets the imei from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the imei
     * @throws Exception
     *         if an IO error occurs
     */
    String getImei(GenericCommunicationChannel channel) throws Exception;

    /**
     * Gets the otp lock status from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the otp locked status
     * @throws Exception
     *         if an IO error occurs
     */
    String getOtpLockedStatus(GenericCommunicationChannel channel) throws Exception;

    /**
     * Gets the paf from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the paf
     * @throws Exception
     *         if an IO error occurs
     */
    String getPaf(GenericCommunicationChannel channel) throws Exception;

    /**
     * Gets the me domain from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the me domain
     * @throws Exception
     *         if an IO error occurs
     */
    String getMeDomain(GenericCommunicationChannel channel) throws Exception;

    /**
     * Gets the loader version from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the loader version
     * @throws Exception
     *         if an IO error occurs
     */
    String getLoaderVersion(GenericCommunicationChannel channel) throws Exception;

    /**
     * Reads the block between the given start and end.
     * @param channel
     *        the connected communication channel
     * @param start
     *        the start
     * @param end
     *        the end
     * @return the read data
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] readBlock(GenericCommunicationChannel channel, String start, String end) throws IOException;

    /**
     * Gets the flash statistics from flash system into a byte array.
     * @param channel
     *        the connected communication channel
     * @return the flash statistics data array
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] getFlashStatistics(GenericCommunicationChannel channel) throws IOException;

    /**
     * Returns all the supported authentication methods
     * @param channel
     *        the connected communication channel
     * @return a String with the supported method ids
     * @throws IOException
     *         if an IO error occurs
     */
    String getAuthMethods(GenericCommunicationChannel channel) throws IOException;

    /**
     * Is the phone currently locked?
     * @param channel
     *        the connected communication channel
     * @return true if the phone is locked
     * @throws IOException
     *         if an IO error occurs
     */
    boolean isPhoneLocked(GenericCommunicationChannel channel) throws IOException;

    /**
     * Is OTP locked?
     * @param channel
     *        the connected communication channel
     * @return true if OTP is locked
     * @throws IOException
     *         if an IO error occurs
     */
    boolean isOtpLocked(GenericCommunicationChannel channel) throws IOException;

    /**
     * Is current mode for the target phone the protrom mode?
     * @param channel
     *        the connected communication channel
     * @return true if the phone is in protrom mode
     * @throws IOException
     *         if an IO error occurs
     */
    boolean isProtromMode(GenericCommunicationChannel channel) throws IOException;

}
