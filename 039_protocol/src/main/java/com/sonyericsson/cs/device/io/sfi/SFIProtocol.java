/*
 * Declares the operations of a device protocol over a GenericCommunicationChannel: connecting and
 * disconnecting, sending a file read from a stream, reading identifying strings such as the IMEI
 * and software version, and switching the device to flash mode. Each method takes the channel as
 * an argument, so the caller supplies it on every call.
 */
package com.sonyericsson.cs.device.io.sfi;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * The SFI protocol: device information and file download of an SFI device.
 */
public interface SFIProtocol extends GenericProtocol {

    /**
     * Both connect and disconnect report their outcome as a boolean, and may also throw
     * IOException.
     */
    boolean connect(GenericCommunicationChannel channel) throws IOException;

    boolean disconnect(GenericCommunicationChannel channel) throws IOException;

    /**
     * The file's size and type are separate arguments because an InputStream carries neither.
     */
    void sendFile(GenericCommunicationChannel channel, InputStream inputStream, int fileType, long fileSize) throws LocalIoException, ChannelException, IOException;

    /**
     * Unlike the other getters, this one can also fail with UnsupportedEncodingException.
     */
    String getImei(GenericCommunicationChannel channel) throws ChannelException, UnsupportedEncodingException;

    String getCustomizationVersion(GenericCommunicationChannel channel) throws ChannelException;

    String getCustomizationId(GenericCommunicationChannel channel) throws ChannelException;

    String getPhoneName(GenericCommunicationChannel channel) throws ChannelException;

    String getSecurityMode(GenericCommunicationChannel channel) throws ChannelException;

    String getSoftwareId(GenericCommunicationChannel channel) throws ChannelException;

    String getSoftwareVersion(GenericCommunicationChannel channel) throws ChannelException;

    void enterFlashMode(GenericCommunicationChannel channel) throws ChannelException;
}
