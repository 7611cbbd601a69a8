package com.sonyericsson.cs.device.io.dfu;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma.fc.device.io.DFUCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * The DFU protocol: the identity of a device in USB device firmware upgrade mode, and firmware download to it.
 */
public interface DFUProtocol extends GenericProtocol {

    String getSerialNumber(DFUCommunicationChannel chnl) throws IOException;

    String getModel(DFUCommunicationChannel chnl) throws IOException;

    String getSoftwareId(DFUCommunicationChannel chnl) throws IOException;

    String getSoftwareVersion(DFUCommunicationChannel chnl) throws IOException;

    boolean sendFile(DFUCommunicationChannel chnl, InputStream fileUnicode, long fileLength) throws IOException;
}
